package com.mobile.bnperks.interfaces;

/**
 * Type kept by ValidateValues. It declares no members.
 */
public interface ValidateChecks {
}
