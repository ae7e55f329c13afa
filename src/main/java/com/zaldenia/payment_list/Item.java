/*
 * Plain holder for one saved payment card as the payment list uses it. Every value, including the
 * primary flag and the expiry parts, is kept as a String, and a getter returns null until its
 * setter is called.
 */
package com.zaldenia.payment_list;

/***** This is modal class of the ADD_&_PAYMENT_LIST ****/
public class Item {

    String CardNumber;
    String CardType;
    String ExpiryYear;
    String ExpiryMonth;
    String CustomerProfileId;
    String CustomerPaymentProfileId;
    /**
     * The adapter treats this as primary only when it equals "true" ignoring case. A null value
     * makes its equalsIgnoreCase calls throw.
     */
    String IsPrimary;
    String PaymentMethodId;

    public String getPaymentMethodId() {
        return PaymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        PaymentMethodId = paymentMethodId;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getExpiryYear() {
        return ExpiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        ExpiryYear = expiryYear;
    }

    public String getExpiryMonth() {
        return ExpiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        ExpiryMonth = expiryMonth;
    }

    public String getCustomerProfileId() {
        return CustomerProfileId;
    }

    public void setCustomerProfileId(String customerProfileId) {
        CustomerProfileId = customerProfileId;
    }

    public String getCustomerPaymentProfileId() {
        return CustomerPaymentProfileId;
    }

    public void setCustomerPaymentProfileId(String customerPaymentProfileId) {
        CustomerPaymentProfileId = customerPaymentProfileId;
    }

    public String getIsPrimary() {
        return IsPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        IsPrimary = isPrimary;
    }
}
