// Stand-in for the Umeng SDK's DownloadingService, which can't be had. UmengConfig only checks
// that this class is present, so it is empty.
package com.umeng.common.net;

public class DownloadingService {
}
