package com.tordabex.bean;

import com.tordabex.account.net.ApiException;

/**
 * One entry of the list the backend answers; kept by UserManager.
 */
public class PersonBean extends ApiException {
}
