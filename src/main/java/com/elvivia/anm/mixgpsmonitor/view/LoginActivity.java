/*
 * Signs a user in and routes them to the right first screen. login exchanges the entered name and
 * password for an OAuth token using the "password" grant; only a successful answer leads to
 * loadAccount, which fetches the account with that token as a Bearer header. Every HTTP error or
 * network failure in either step ends in showFailure's toast and leaves this screen open for
 * another try. On success the token, password, name, email and membership go into "app_pref", the
 * next screen opens by membership, and this one finishes.
 */
package com.elvivia.anm.mixgpsmonitor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvivia.anm.mixgpsmonitor.R;
import com.elvivia.anm.mixgpsmonitor.api.ApiService;
import com.elvivia.anm.mixgpsmonitor.helper.RetroClient;
import com.elvivia.anm.mixgpsmonitor.model.login.LoginResponse;
import com.elvivia.anm.mixgpsmonitor.model.user.Attributes;
import com.elvivia.anm.mixgpsmonitor.model.user.UserAccount;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in screen. A granted token and the account are stored in the "app_pref" preferences, which
 * the other screens read; then the main screen opens, or the payment screen for an account that
 * has no paid membership yet.
 */
public class LoginActivity extends AppCompatActivity {

    public EditText usernameInput;
    public EditText passwordInput;
    public ApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        apiService = RetroClient.getApiService();

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, not in onCreate, so whatever is typed last is
                // sent.
                login(usernameInput.getText().toString(), passwordInput.getText().toString());
            }
        });
    }

    /**
     * password is final because the callback hands it on to loadAccount, which stores it with the
     * token.
     */
    public final void login(String name, final String password) {
        apiService.requestToken("password", name, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // isSuccessful is true only for 2xx statuses, so a rejected log-in answer such as
                // 401 goes to the toast and no account call is made.
                if (response.isSuccessful()) {
                    loadAccount(response.body().getAccessToken(), password);
                } else {
                    showFailure();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showFailure();
            }
        });
    }

    /**
     * Nothing is stored until the account has arrived, so a failure leaves no half log-in behind.
     */
    public final void loadAccount(final String token, final String password) {
        apiService.getAccount("Bearer " + token).enqueue(new Callback<UserAccount>() {
            @Override
            public void onResponse(Call<UserAccount> call, Response<UserAccount> response) {
                if (!response.isSuccessful()) {
                    showFailure();
                    return;
                }
                Attributes user = response.body().getData().getAttributes();
                // apply updates the in-memory preferences at once and writes to disk later, so
                // MapsActivity, started just below, already reads the new "token" in its onCreate.
                getSharedPreferences("app_pref", MODE_PRIVATE).edit()
                        .putString("token", token)
                        .putString("password_user", password)
                        .putString("name_user", user.getName())
                        .putString("email_user", user.getEmail())
                        .putString("membership", user.getMembership())
                        .apply();

                Intent intent;
                // "standard" and "pro" are the paid memberships; any other account pays first.
                if ("standard".equals(user.getMembership()) || "pro".equals(user.getMembership())) {
                    intent = new Intent(LoginActivity.this, MapsActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, PaymentActivity.class);
                    // "account_payment" marks a first payment; MapsActivity's upgrade item sends
                    // "upgrade_membership" to the same screen.
                    intent.putExtra("paymentFor", "account_payment");
                    intent.putExtra("nameUser", user.getName());
                    intent.putExtra("emailUser", user.getEmail());
                }
                startActivity(intent);
                // finish drops the log-in screen from the back stack, so back from the next screen
                // does not return here; the tests' logIn waits on isFinishing for this step.
                finish();
            }

            @Override
            public void onFailure(Call<UserAccount> call, Throwable t) {
                showFailure();
            }
        });
    }

    public final void showFailure() {
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
    }
}
