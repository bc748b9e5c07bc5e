package com.mobile.bnperks.models.standardModel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The expiry the payment request sends: two-digit month and year, as printed on a card. */
public class PaymentDetailModelTest {

    @Test
    public void pickerMonthAndYearAreSentAsTwoDigits() {
        PaymentDetailModel model = new PaymentDetailModel();
        model.setExpirationMonth("3");
        model.setExpirationYear("2027");
        assertEquals("03", model.getPaymentStandardizedMonth());
        assertEquals("27", model.getPaymentStandardizedYear());

        model.setExpirationMonth("11");
        assertEquals("11", model.getPaymentStandardizedMonth());
    }
}
