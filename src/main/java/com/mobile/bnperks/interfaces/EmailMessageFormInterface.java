package com.mobile.bnperks.interfaces;

/**
 * The message tab of an e-mail request pager.
 */
public interface EmailMessageFormInterface {
    String getMessage();

    Boolean validateFields();
}
