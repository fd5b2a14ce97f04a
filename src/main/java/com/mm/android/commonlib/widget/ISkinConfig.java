package com.mm.android.commonlib.widget;

/**
 * 是否需要换肤接口
 */
public interface ISkinConfig {

	/** 获取是否需要换肤 **/
	boolean isNeedTransSkin();

	/** 设置是否需要换肤 **/
	void setNeedTransSkin(boolean isNeedTransSkin);
}
