package com.android.dahua.mediaplayermodule.common;

/**
 * Mutable holder for a play window's display state: a title, a cloud-show flag, and a window count
 * and page. The count and page both start at 1, and the setters check no range.
 */
public class PlayBaseWindowInfo
{
    private boolean isCloudShow = false;
    private String title;
    private int winCount = 1;
    private int winPage = 1;

    public void setIsCloudShow(boolean isShow)
    {
        isCloudShow = isShow;
    }

    public boolean getIsCloudShow()
    {
        return isCloudShow;
    }

    public void setTitle(String text)
    {
        title = text;
    }

    public String getTitle()
    {
        return title;
    }

    public void setWinCount(int count)
    {
        winCount = count;
    }

    public int getWinCount()
    {
        return winCount;
    }

    public void setWinPage(int page)
    {
        winPage = page;
    }

    public int getWinPage()
    {
        return winPage;
    }
}
