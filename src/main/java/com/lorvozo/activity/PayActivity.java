/*
 * Payment screen. It asks the server which pay methods are offered, shows the matching entries of
 * the inherited listPayItems in a grid, and runs the chosen method through the PayRequest
 * singleton. Each choice goes through request(), which hands the inherited order fields and the
 * handler to PayRequest.handleData and shows the waiting dialog. The handler dismisses that dialog
 * on every message and then branches on msg.what. Depending on the code, a reply fills the grid,
 * lists bound cards, opens a page for a URL, or ends the screen with a "success" or "fail" result.
 */
package com.lorvozo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvozo.bean.PayConfig;
import com.lorvozo.bean.PayItem;
import com.lorvozo.bean.ResultAndMessage;
import com.lorvozo.bean.YeePayBindList;
import com.lorvozo.common.util.PayRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PayActivity extends SJPayActivity {
    /**
     * Holds the items that the server's config reply allows, in listPayItems order. It backs the
     * adapter, so each change is followed by notifyDataSetChanged on the main thread.
     */
    private final List<PayItem> shown = new ArrayList<PayItem>();
    private ArrayAdapter<PayItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resourceId("sj_pay", "layout"));
        // Each cell is the TextView from sj_pay_item, showing the item's name with an icon above
        // it that switches to the click picture while pressed.
        adapter = new ArrayAdapter<PayItem>(this, resourceId("sj_pay_item", "layout"), shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                PayItem item = getItem(position);
                StateListDrawable pic = new StateListDrawable();
                // The pressed state has to be added before the empty state set. A
                // StateListDrawable uses the first state that matches, and the empty set matches
                // everything.
                pic.addState(new int[]{android.R.attr.state_pressed}, getDrawable(resourceId(item.getPayItemPicClick(), "drawable")));
                pic.addState(new int[0], getDrawable(resourceId(item.getPayItemPic(), "drawable")));
                view.setCompoundDrawablesWithIntrinsicBounds(null, pic, null, null);
                view.setText(item.getPayItemName());
                return view;
            }
        };
        GridView grid = (GridView) findViewById(resourceId("pay_grid", "id"));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is turned into the item's flag here, so pick() works on flags
                // only.
                pick(shown.get(position).getPayItemFlag());
            }
        });
        // request("") registers the order and the handler with PayRequest before initRequest runs.
        // The handler's case 12 expects the PayConfig reply that lists the offered flags.
        request("");
        PayRequest.get().initRequest(null);
    }

    private void request(String onlyPay) {
        // Every choice in pick and cardForm calls this before its PayRequest method, so PayRequest
        // holds the current order, the handler and the onlyPay value when that method runs.
        PayRequest.get().handleData(this, appId, appKey, billNo, uid, amount, serverId, onlyPay, extraInfo, subject, isTest, handler);
        // The dialog stays up until the handler's next message, which dismisses it whatever its
        // what code.
        showDialog();
    }

    private void pick(final String flag) {
        // card and sms first ask which kind to use, from a string array. The three carrier flags
        // go straight to the card form, with the flag itself as the pay type. Any other flag is
        // sent as onlyPay and dispatched to its PayRequest method; an unknown flag falls through
        // to the Alipay web request.
        if (flag.equals("card")) {
            final String[] kinds = getResources().getStringArray(resourceId("sj_pay_cards", "array"));
            new AlertDialog.Builder(this).setItems(kinds, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The pay type that cardType gives for the chosen label goes with the card,
                    // while the request itself is still made with the flag "card".
                    cardForm(flag, cardType(kinds[which]));
                }
            }).show();
        } else if (flag.equals("sms")) {
            final String[] carriers = getResources().getStringArray(resourceId("sj_pay_sms", "array"));
            new AlertDialog.Builder(this).setItems(carriers, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Here the onlyPay value is the carrier's type from smsType, not the "sms"
                    // flag.
                    request(smsType(carriers[which]));
                    PayRequest.get().Sms(null);
                }
            }).show();
        } else if (Arrays.asList("chinamobile", "unionmobile", "telecom").contains(flag)) {
            cardForm(flag, flag);
        } else {
            request(flag);
            switch (flag) {
                case "txPay":
                    PayRequest.get().txPay(null);
                    break;
                case "alipayQuick":
                    PayRequest.get().alipayQuick(null);
                    break;
                case "tenpay":
                    PayRequest.get().tenPayRequest(null);
                    break;
                case "yeepay":
                    PayRequest.get().yeepayOneKey(null);
                    break;
                case "unionpay":
                    PayRequest.get().unionPay(null);
                    break;
                case "mo9":
                    PayRequest.get().mo9Pay(null);
                    break;
                default:
                    PayRequest.get().alipayWebRequest(null);
            }
        }
    }

    private void cardForm(final String flag, final String payType) {
        final View form = getLayoutInflater().inflate(resourceId("sj_pay_card", "layout"), null);
        new AlertDialog.Builder(this).setView(form).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The card fields are read when OK is tapped, not when the form opens, so they
                // hold what the user typed.
                request(flag);
                PayRequest.get().yeepay(null, payType, ((EditText) form.findViewById(resourceId("card_no", "id"))).getText().toString(),
                        ((EditText) form.findViewById(resourceId("card_pwd", "id"))).getText().toString());
            }
        }).show();
    }

    /**
     * The handler is created during construction on the main thread, so PayRequest's messages are
     * handled there and may change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the waiting dialog first. Case 14 then opens it again when it
            // starts a new request.
            dialog.dismiss();
            switch (msg.what) {
                case 12:
                    // An item is shown only if its flag is in the server's pay list; a flag that
                    // has no matching item shows nothing. shown is never cleared, so a second
                    // config reply would add the same items again.
                    for (PayItem item : listPayItems) {
                        if (((PayConfig) msg.obj).getPayList().contains(item.getPayItemFlag())) {
                            shown.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 14: {
                    final List<PayItem> cards = ((YeePayBindList) msg.obj).getBindList();
                    // With no bound cards, the screen goes straight to the web flow. Otherwise the
                    // user picks a card, and that card's flag is sent to yeepayList.
                    if (cards.isEmpty()) {
                        showDialog();
                        PayRequest.get().yeepayWeb(null);
                        break;
                    }
                    String[] names = new String[cards.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = cards.get(i).getPayItemName();
                    }
                    new AlertDialog.Builder(PayActivity.this).setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            showDialog();
                            PayRequest.get().yeepayList(null, cards.get(which).getPayItemFlag());
                        }
                    }).show();
                    break;
                }
                case 16: case 17: case 19: case 20: case 22: case 26: case 29: case 31:
                    // For these codes, msg.obj is a ResultAndMessage, and its URL goes to
                    // turnToActivity together with the code.
                    turnToActivity(msg.what, ((ResultAndMessage) msg.obj).getUrl());
                    break;
                case 13: case 18:
                    // Codes 13 and 18 end the screen as "success" and code 21 as "fail", each
                    // after showing the message. Any other code only shows the message and leaves
                    // the screen open. For all of these codes, msg.obj must be a String.
                    showMsg((String) msg.obj);
                    done("success");
                    break;
                case 21:
                    showMsg((String) msg.obj);
                    done("fail");
                    break;
                default:
                    showMsg((String) msg.obj);
            }
        }
    };

    private void done(String result) {
        // The game reads this extra in the result of request code 101 that Sjyx.payment started.
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a started activity ends the payment as "success", whatever its request
        // or result code. For example, a page from YeepayWebActivity closed with the back key
        // counts as success.
        super.onActivityResult(requestCode, resultCode, data);
        done("success");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the payment as "fail" but still with RESULT_OK, so the game must read the
        // outcome from the extra, not from the result code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            done("fail");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
