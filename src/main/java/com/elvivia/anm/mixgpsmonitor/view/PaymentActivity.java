/*
 * Shows one of three payment option panels, chosen by the paymentFor intent extra, and starts a
 * Midtrans payment for whichever option card the user taps. onCreate copies the user name, email
 * and unit name extras into fields, reveals the matching panel and wires each card to
 * runMidtransPayment with a title, description and price. runMidtransPayment configures the
 * payment SDK with a result callback, builds a transaction request with a generated invoice id,
 * one line item and customer details, registers it with MidtransSDK and launches the payment UI.
 * When the flow reports its result, a toast shows the outcome and the app opens LoginActivity and
 * closes this screen.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.core.TransactionRequest;
import com.midtrans.sdk.corekit.models.BillInfoModel;
import com.midtrans.sdk.corekit.models.CustomerDetails;
import com.midtrans.sdk.corekit.models.ItemDetails;
import com.midtrans.sdk.corekit.models.ShippingAddress;
import com.midtrans.sdk.corekit.models.snap.CreditCard;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

import com.elvivia.anm.mixgpsmonitor.R;

import app.payment.ui.PaymentSdkBuilder;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Keeps no payment state between taps: each card click builds and registers a brand new
 * transaction request.
 */
public class PaymentActivity extends AppCompatActivity {
    /**
     * Filled only from intent extras in onCreate and left null when an extra is absent, so
     * runMidtransPayment must tolerate null for each of them.
     */
    public String userName,userEmail,unitName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        LinearLayoutCompat upgrade_membership = findViewById(R.id.upgrade_membership);
        LinearLayoutCompat extend_server = findViewById(R.id.extend_server);
        LinearLayoutCompat account_payment = findViewById(R.id.account_payment);

        // Declared final so the anonymous click listeners below can read the nameUnit and nameUser
        // extras again when building their titles.
        final Intent intent = getIntent();
        // Each field is assigned only when its extra exists, so a missing extra leaves the field
        // at its default null instead of failing.
        if (intent.getStringExtra("nameUser") != null){
            userName = intent.getStringExtra("nameUser");
        }
        if (intent.getStringExtra("emailUser") != null){
            userEmail = intent.getStringExtra("emailUser");
        }
        if (intent.getStringExtra("nameUnit") != null){
            unitName = intent.getStringExtra("nameUnit");
        }

        // Only the three exact values below show a panel and attach listeners; a missing or
        // unrecognised paymentFor leaves every panel as the layout defines it and no card does
        // anything.
        if (intent.getStringExtra("paymentFor") != null){
            if (Objects.equals(intent.getStringExtra("paymentFor"), "extend_server")){
                extend_server.setVisibility(View.VISIBLE);

                // Card views are looked up only inside this branch, so the ids are needed in the
                // layout only for the extend_server case to run.
                CardView extend_1 = findViewById(R.id.extend_1);
                CardView extend_2 = findViewById(R.id.extend_2);
                CardView extend_3 = findViewById(R.id.extend_3);
                CardView extend_4 = findViewById(R.id.extend_4);
                CardView extend_5 = findViewById(R.id.extend_5);

                CardView extend_6 = findViewById(R.id.extend_6);
                CardView extend_7 = findViewById(R.id.extend_7);
                CardView extend_8 = findViewById(R.id.extend_8);
                CardView extend_9 = findViewById(R.id.extend_9);
                CardView extend_10 = findViewById(R.id.extend_10);

                // Each card reads its price from a string resource twice: parsed with
                // Integer.parseInt for the amount and passed as the raw text for the bill info, so
                // a resource such as "150000" yields 150000 and "150000"; a value that is not a
                // plain integer throws NumberFormatException on tap.
                extend_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is the package label plus a space plus the nameUnit extra; if
                        // that extra is absent, string concatenation appends the text null.
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_1m)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_1m_desc),Integer.parseInt(getString(R.string.price_extend_server_1m)),getString(R.string.price_extend_server_1m));
                    }
                });
                extend_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_3m)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_3m_desc),Integer.parseInt(getString(R.string.price_extend_server_3m)),getString(R.string.price_extend_server_3m));
                    }
                });
                extend_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_2m)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_2m_desc),Integer.parseInt(getString(R.string.price_extend_server_2m)),getString(R.string.price_extend_server_2m));
                    }
                });
                extend_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_6m)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_6m_desc),Integer.parseInt(getString(R.string.price_extend_server_6m)),getString(R.string.price_extend_server_6m));
                    }
                });
                extend_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_4m)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_4m_desc),Integer.parseInt(getString(R.string.price_extend_server_4m)),getString(R.string.price_extend_server_4m));
                    }
                });
                extend_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_100u)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_100u_desc),Integer.parseInt(getString(R.string.price_extend_server_100u)),getString(R.string.price_extend_server_100u));
                    }
                });
                extend_7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_50u)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_50u_desc),Integer.parseInt(getString(R.string.price_extend_server_50u)),getString(R.string.price_extend_server_50u));
                    }
                });
                extend_8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_20u)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_20u_desc),Integer.parseInt(getString(R.string.price_extend_server_20u)),getString(R.string.price_extend_server_20u));
                    }
                });
                extend_9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_10u)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_10u_desc),Integer.parseInt(getString(R.string.price_extend_server_10u)),getString(R.string.price_extend_server_10u));
                    }
                });
                extend_10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),getString(R.string.extend_server_5u)+" "+intent.getStringExtra("nameUnit"),getString(R.string.extend_server_5u_desc),Integer.parseInt(getString(R.string.price_extend_server_5u)),getString(R.string.price_extend_server_5u));
                    }
                });

            }else if (Objects.equals(intent.getStringExtra("paymentFor"), "upgrade_membership")){
                // Membership upgrade has a single card, with its title, description and price
                // written inline rather than taken from resources.
                upgrade_membership.setVisibility(View.VISIBLE);

                CardView upgrade_pro = findViewById(R.id.upgrade_pro);

                upgrade_pro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The int amount and its string form must stay equal, here 50000 and
                        // "50000", because one becomes the charged amount and the other the bill
                        // info text.
                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),"Upgrade PRO "+intent.getStringExtra("nameUser"),"Upgrade Trackora account to PRO version",50000,"50000");

                    }
                });

            }else if (Objects.equals(intent.getStringExtra("paymentFor"), "account_payment")){
                // Account payment offers two cards whose fixed prices differ: 50000 for standard
                // and 100000 for PRO.
                account_payment.setVisibility(View.VISIBLE);

                CardView account_standard = findViewById(R.id.account_standard);

                CardView account_pro = findViewById(R.id.account_pro);

                account_standard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),"Account Trackora Standard "+intent.getStringExtra("nameUser"),"Account Trackora Standar",50000,"50000");

                    }
                });

                account_pro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        runMidtransPayment(getUserName(),getUserEmail(),getUnitName(),"Account Trackora PRO "+intent.getStringExtra("nameUser"),"Account Trackora PRO",100000,"100000");

                    }
                });

            }
        }

    }

    /**
     * Configures the SDK, then builds and registers the request, then starts the UI;
     * startPaymentUiFlow comes last because it uses the request already set on the MidtransSDK
     * instance. customerName, customerEmail and customerUnit may be null; paymentPrice and
     * stringPaymentPrice should describe the same amount.
     */
    public final void runMidtransPayment(String customerName, String customerEmail, String customerUnit, String paymentTitle, String paymentDesc, int paymentPrice, String stringPaymentPrice){

        // The SDK is rebuilt on every call, so the callback attached here always refers to this
        // activity instance.
        PaymentSdkBuilder.create()
                .setClientKey("YOUR_MIDTRANS_CLIENT_KEY")
                .setContext(PaymentActivity.this)
                .setTransactionFinishedCallback(new TransactionFinishedCallback() {
                    @Override
                    public void onTransactionFinished(TransactionResult result) {
                    }
                })
                .setMerchantServerUrl("https://payment-server.example/index.php/")
                .enableLog(true)
                .setLanguageCode("id")
                .setTransactionFinishedCallback(new TransactionFinishedCallback() {
                    @Override
                    public void onTransactionFinished(TransactionResult result) {
                        // A response object is present only when the transaction reached the
                        // server; cancel and invalid cases arrive without one and are handled in
                        // the later branches.
                        String resultMessage = "";
                        // Response from Transaction process
                        if (result.getResponse() != null) {
                            // Only the statuses success, pending and failed produce a toast here;
                            // any other status with a response falls through silently before
                            // navigation.
                            switch (result.getStatus()) {
                                case "success":
                                    resultMessage = "Transaction Finished. ID: " + result.getResponse().getTransactionId();
                                    Toast.makeText(PaymentActivity.this, resultMessage, Toast.LENGTH_LONG).show();
                                    break;
                                case "pending":
                                    resultMessage = "Transaction Pending. ID: " + result.getResponse().getTransactionId();
                                    Toast.makeText(PaymentActivity.this, resultMessage, Toast.LENGTH_LONG).show();
                                    break;
                                case "failed":
                                    resultMessage = "Transaction Failed. ID: " + result.getResponse().getTransactionId() + ". Message: " + result.getResponse().getStatusMessage();
                                    Toast.makeText(PaymentActivity.this, resultMessage, Toast.LENGTH_LONG).show();
                                    break;
                            }
                            result.getResponse().getValidationMessages();
                        } else if (result.isTransactionCanceled()) {
                            Toast.makeText(PaymentActivity.this, "Transaction Canceled", Toast.LENGTH_LONG).show();
                        } else {
                            // With no response and no cancellation, an invalid status is reported
                            // separately, and every other outcome gets the generic failure toast.
                            if (result.getStatus().equalsIgnoreCase("invalid")) {
                                Toast.makeText(PaymentActivity.this, "Transaction Invalid", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(PaymentActivity.this, "Transaction Finished with failure.", Toast.LENGTH_LONG).show();
                            }
                        }

                        // Runs after every outcome, including cancel and failure, and finish
                        // removes this screen so Back does not return to it.
                        Intent intent = new Intent(PaymentActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    }
                })
                .buildSDK();

        // The pattern yields a 12 digit timestamp, two digits each for year, month, day, hour,
        // minute and second, in the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
        Date today = Calendar.getInstance().getTime();
        String dateToStr = dateFormat.format(today);

        SecureRandom rnd = new SecureRandom();
        // nextInt(100000) returns 0 to 99999, and %05d pads it to five digits, so 42 becomes
        // "00042".
        int number = rnd.nextInt(100000);
        String serialNumber = String.format("%05d", number);

        // Invoice id: timestamp + "/INV/" + five-digit random serial
        String invoiceId = dateToStr+"/INV/"+serialNumber;

        // The invoice id doubles as the order id of the request and, below, as the id of its only
        // item.
        TransactionRequest transactionRequest = new TransactionRequest(invoiceId, paymentPrice);

        CustomerDetails customerDetails = new CustomerDetails();
        // First name and email are set only when present; when both unit and name are null the
        // identifier is set to null.
        if (customerName != null){
            customerDetails.setFirstName(customerName);
        }
        // The unit name is preferred as customer identifier, and the customer name is used in its
        // place when no unit was passed.
        if (customerUnit != null){
            customerDetails.setCustomerIdentifier(customerUnit);
        }else {
            customerDetails.setCustomerIdentifier(customerName);
        }
        if (customerEmail != null){
            customerDetails.setEmail(customerEmail);
        }

        // An address object with an empty address string is attached so the customer details carry
        // a shipping address entry.
        ShippingAddress shippingAddress = new ShippingAddress();
        shippingAddress.setAddress("");

        customerDetails.setShippingAddress(shippingAddress);

        transactionRequest.setCustomerDetails(customerDetails);

        // One item with quantity 1 at paymentPrice, so the item total equals the request amount;
        // for 50000 the single item also sums to 50000.
        ItemDetails itemDetails = new ItemDetails(invoiceId,paymentPrice,1,paymentTitle);

        ArrayList<ItemDetails> itemDetailsList= new ArrayList<>();
        itemDetailsList.add(itemDetails);

        transactionRequest.setItemDetails(itemDetailsList);

        // The bill info pairs the description with the price text, which is why callers pass the
        // price in string form as well.
        BillInfoModel billInfoModel=new BillInfoModel(paymentDesc,stringPaymentPrice);
        transactionRequest.setBillInfoModel(billInfoModel);
        // The request is registered once here and again after the credit card options are
        // attached, so the instance holds it with those options before the UI starts.
        MidtransSDK.getInstance().setTransactionRequest(transactionRequest);

        // Card payments are set not to save the card and to use fixed bank and channel values.
        CreditCard creditCard = new CreditCard();
        creditCard.setSaveCard(false);
        creditCard.setBank("bca");
        creditCard.setChannel("migs");
        transactionRequest.setCreditCard(creditCard);
        MidtransSDK.getInstance().setTransactionRequest(transactionRequest);
        // Opens the SDK's payment screens from this activity; the outcome comes back through the
        // callback set in the builder above.
        MidtransSDK.getInstance().startPaymentUiFlow(PaymentActivity.this);

    }

    /**
     * These accessors return the fields as stored, so each may be null when the corresponding
     * extra was missing.
     */
    private String getUserName(){
        return this.userName;
    }
    private String getUserEmail(){
        return this.userEmail;
    }
    private String getUnitName(){
        return this.unitName;
    }
}
