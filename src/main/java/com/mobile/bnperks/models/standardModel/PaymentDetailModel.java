package com.mobile.bnperks.models.standardModel;

/**
 * Card details from the payment form. The month and year are kept as the expiration picker gives
 * them ("1" to "12", four-digit year); the payment request sends the standardized forms.
 */
public class PaymentDetailModel {
    private String cardHolderName;
    private String creditCardNumber;
    private String CVVNumber;
    private String creditCardType;
    private String expirationMonth;
    private String expirationYear;

    public PaymentDetailModel() {
    }

    /**
     * Two-digit month, as on the card: "3" gives "03", "11" stays "11".
     */
    public String getPaymentStandardizedMonth() {
        if (expirationMonth == null || expirationMonth.length() != 1) {
            return expirationMonth;
        }
        return "0" + expirationMonth;
    }

    /**
     * Two-digit year, as on the card: "2027" gives "27".
     */
    public String getPaymentStandardizedYear() {
        if (expirationYear == null || expirationYear.length() != 4) {
            return expirationYear;
        }
        return expirationYear.substring(2);
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public String getCVVNumber() {
        return CVVNumber;
    }

    public void setCVVNumber(String CVVNumber) {
        this.CVVNumber = CVVNumber;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }
}
