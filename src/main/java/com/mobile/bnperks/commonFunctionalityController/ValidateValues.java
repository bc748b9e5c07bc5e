/*
 * Keeps the ValidateChecks passed to its constructor in a package-visible field and does nothing
 * else.
 */
package com.mobile.bnperks.commonFunctionalityController;

import com.mobile.bnperks.interfaces.ValidateChecks;

public class ValidateValues {

    ValidateChecks validateChecks;

    public ValidateValues(ValidateChecks validateChecks) {

        this.validateChecks = validateChecks;
    }
}
