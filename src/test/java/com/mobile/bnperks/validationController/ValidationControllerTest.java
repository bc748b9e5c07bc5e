/*
 * Calls ValidationController's static checks with passing and failing samples for email, name,
 * card, CVV and number fields.
 */
package com.mobile.bnperks.validationController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The field rules that the membership, profile and payment forms rest on. */
public class ValidationControllerTest {

    @Test
    public void emailNeedsOneAtAndADomainWithATopLevelPart() {
        assertTrue(ValidationController.checkEmailString("ann.lee@mail.example"));
        assertTrue(ValidationController.checkEmailString("ann.lee@mail.example.co.uk"));
        // A domain with no dot after the at sign fails, as do a leading dot and a doubled at sign.
        // Several dotted parts after it pass.
        assertFalse(ValidationController.checkEmailString("ann.lee@mail"));
        assertFalse(ValidationController.checkEmailString(".ann@mail.example"));
        assertFalse(ValidationController.checkEmailString("ann@@mail.example"));
    }

    @Test
    public void namesAreLettersAndSpacesOnly() {
        assertTrue(ValidationController.checkNameString("Ann Lee"));
        assertFalse(ValidationController.checkNameString("Ann3"));
    }

    @Test
    public void cardNeedsSixteenCharactersAndCvvThree() {
        // Fifteen digits fail and sixteen pass. For the CVV, two digits fail and three pass.
        assertFalse(ValidationController.checkCardString("411111111111111"));
        assertTrue(ValidationController.checkCardString("4111111111111111"));
        assertFalse(ValidationController.checkCVVString("12"));
        assertTrue(ValidationController.checkCVVString("123"));
    }

    @Test
    public void numbersAreDigitsOnly() {
        assertTrue(ValidationController.checkInteger("10001"));
        assertFalse(ValidationController.checkInteger("10a01"));
        assertTrue(ValidationController.checkDouble("12.50"));
        // A minus sign or a second dot makes a decimal fail, so signed values are rejected.
        assertFalse(ValidationController.checkDouble("-12.50"));
        assertFalse(ValidationController.checkDouble("1.2.3"));
    }
}
