package com.android.dahua.mediaplayermodule.common;

/**
 * Integer codes 1 to 4 for main, assist, third and self stream kinds.
 */
public class StreamModeType
{
    public static final int Stream_Main_Type = 1;
    public static final int Stream_Assist_Type = 2;
    public static final int Stream_Third_Type = 3;
    public static final int Stream_Self_Type = 4;
    public StreamModeType()
    {}

}
