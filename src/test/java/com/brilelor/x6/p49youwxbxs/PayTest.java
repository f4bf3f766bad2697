package com.brilelor.x6.p49youwxbxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.lorvozo.R;
import com.lorvozo.activity.PayActivity;
import com.lorvozo.activity.YeepayWebActivity;
import com.lorvozo.app.AppConfig;
import com.lorvozo.info.SjyxPaymentInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {
    @Test
    public void unpaidGamePayReportsFailToLua() {
        x6 game = Robolectric.buildActivity(x6.class).setup().get();
        x6.start(GAME_APP_KEY, "", GAME_APP_ID, 11, 12, 13, 14);
        // Goes through the game's Lua pay call. The screen it starts gets request code 101, and
        // its fail result reaches Lua function 12 as payfail.
        x6.pay("bill1", "1", "t", "", 6, 1);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        // Robolectric records the started intent without launching it, so open builds the pay
        // screen from that same intent.
        PayActivity pay = open(started.intent);
        pick(pay, 0);
        await(() -> pay.isFinishing());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // Passing the pay screen's result back to the game is what makes the game call Lua.
        shadowOf(game).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(logs("Cocos2dxLuaJavaBridge").contains("12 payfail"));
    }

    @Test
    public void paidOrderOpensItsPageThenSucceeds() {
        // From here the server treats orders as paid, so the picked method answers with a page to
        // open.
        server.setPaid(true);
        PayActivity pay = open(info("bill2", "u2"));
        pick(pay, 1);
        Intent page = page(pay);
        YeepayWebActivity web = Robolectric.buildActivity(YeepayWebActivity.class, page).setup().get();
        // Back on the web page finishes it with a result code, and PayActivity turns that code
        // into success.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the result code is passed back; the data intent is null.
        shadowOf(pay).receiveResult(page, shadowOf(web).getResultCode(), null);
        assertEquals("success", shadowOf(pay).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void cardFormSendsTheCardKind() {
        PayActivity pay = open(info("bill3", "u3"));
        // Position 10 is the eleventh of the twelve methods in the server's list, the card method,
        // which first asks for a card kind.
        pick(pay, 10);
        ShadowAlertDialog kinds = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The label of the first card kind must map to the code qq.
        assertEquals("qq", pay.cardType(kinds.getItems()[0].toString()));
        kinds.clickOnItem(0);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(AppConfig.resourceId(pay, "card_no", "id"))).setText("1234");
        ((EditText) form.findViewById(AppConfig.resourceId(pay, "card_pwd", "id"))).setText("5678");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> pay.isFinishing());
        // The server is still unpaid in this test, so submitting the card form ends in the unpaid
        // toast and a fail result.
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("fail", shadowOf(pay).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void boundCardPaysOnTheSecondYeepay() {
        server.setPaid(true);
        PayActivity first = open(info("bill4a", "u4"));
        // Position 3 is the yeepay entry in the server's list. This first paid order leaves one
        // bound card for uid u4.
        pick(first, 3);
        // Waiting for the first page confirms the first order was paid before the second order
        // opens.
        page(first);
        PayActivity second = open(info("bill4b", "u4"));
        pick(second, 3);
        // The bound-card list comes back from a request thread, so the dialog is awaited.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog cards = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Exactly one card, the one bound by the first order under the same uid.
        assertEquals(1, cards.getItems().length);
        cards.clickOnItem(0);
        await(() -> second.isFinishing());
        assertEquals("success", shadowOf(second).getResultIntent().getStringExtra("result"));
    }

    private static Intent info(String bill, String uid) {
        SjyxPaymentInfo info = new SjyxPaymentInfo();
        info.setAppId(GAME_APP_ID);
        info.setAppKey(GAME_APP_KEY);
        info.setBillNo(bill);
        info.setUid(uid);
        info.setAmount("6");
        // PayActivity reads the order from the sj_pay_info extra.
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("sj_pay_info", info);
    }

    private static PayActivity open(Intent intent) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The server's pay-method list has twelve entries; the grid count reaches 12 only after
        // that reply is loaded.
        await(() -> grid(pay).getCount() == 12);
        return pay;
    }

    private static GridView grid(PayActivity pay) {
        return pay.findViewById(AppConfig.resourceId(pay, "pay_grid", "id"));
    }

    private static void pick(PayActivity pay, int position) {
        // Clicks with a null view and passes the position as both the position and the item id.
        grid(pay).performItemClick(null, position, position);
    }

    private static Intent page(PayActivity pay) {
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(pay).getNextStartedActivityForResult().intent;
        // The started page's url extra must point under page/ at the server address configured in
        // resources.
        assertTrue(page.getStringExtra("url").startsWith(pay.getString(R.string.sj_server_url) + "page/"));
        return page;
    }
}
