package com.hikvision.hikconnect.liveview.manager;

import com.videogo.util.WINDOW_MODE;

/**
 * Holds only the Callback listener contract.
 */
public abstract class aLiveViewOpControl
{
	public interface Callback
	{
		void onAction();
		void onWindowModeChanged(WINDOW_MODE windowMode);
		void onFlagChanged(boolean flag);
	}
}
