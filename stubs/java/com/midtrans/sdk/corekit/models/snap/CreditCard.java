// Stand-in for the Midtrans payment SDK's snap CreditCard: the card options the app sets.
package com.midtrans.sdk.corekit.models.snap;

public class CreditCard {
    private boolean saveCard;
    private String bank;
    private String channel;

    public void setSaveCard(boolean saveCard) {
        this.saveCard = saveCard;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
