package com.mobile.bnperks.configManager;

/**
 * Holds no fields or methods; the class body is empty.
 */
public class Config {

}
