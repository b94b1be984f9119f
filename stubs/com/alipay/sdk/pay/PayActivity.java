// Stand-in for the payment SDK's checkout (a billing service, not served): shows the order and answers unpaid; it never marks anyone VIP.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri order = getIntent().getData();
        TextView text = new TextView(this);
        text.setText(order.getQueryParameter("name") + "  \u00a5" + order.getQueryParameter("price"));
        setContentView(text);
        Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        finish();
    }
}
