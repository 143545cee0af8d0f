package com.tordabex.account.net;

import io.virtualapp.base.net.BaseBean;

/**
 * The backend's answer as the com.tordabex half names it; one bean with {@link BaseBean}.
 */
public class ApiException extends BaseBean {
}
