package com.jaltezo.flashlight;

import android.app.Application;

public class FlashLightApp extends Application {
	/** Read by MainActivity and HelpActivity before they load ads. */
	public static boolean isAdEnable = true;
}
