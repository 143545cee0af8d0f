// Stand-in for the Baidu content feed SDK's item (not available).
package com.baidu.mobads.nativecpu;

import android.view.View;

/**
 * One item of the content feed.
 */
public interface IBasicCPUData {

    String getTitle();

    String getThumbUrl();

    boolean isDownloadApp();

    String getAppPackageName();

    /** Reports that the item was shown in that view. */
    void onImpression(View view);

    /** Reports a tap on the item. */
    void handleClick(View view);
}
