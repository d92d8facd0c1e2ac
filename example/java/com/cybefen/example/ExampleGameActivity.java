/*
 * Builds a screen of four buttons that call the SDK's login, pay, role upload and logout, then
 * sets the SDK up and hands it a listener that prints each result. onCreate runs in this order:
 * the layout is set first, then init with the game id and key, then the SDK's onCreate, then the
 * listener. Every other lifecycle override calls super before forwarding the same event to the
 * SDK, and activity results and new intents are forwarded too. Each result line starts with "game
 * heard:", which ExampleLauncher watches for.
 */
package com.cybefen.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cybefen.clustersdk.ClusterSdk;
import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;

/** A game's part: set the SDK up, hear its results, pass on the lifecycle, and call it from four buttons. */
public class ExampleGameActivity extends Activity {
    /**
     * ExampleLauncher also passes this to BackendServer.start, so the server it starts and the SDK
     * use the same game id.
     */
    public static final String GAME_ID = "1001";
    public static final String GAME_KEY = "game-key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // ExampleLauncher finds this button by its 登录 text, so renaming the label breaks the
        // launcher.
        layout.addView(button("登录", v -> ClusterSdk.login(this)));
        // The order id is made from the current time in milliseconds, so repeated taps send
        // different ids unless they fall in the same millisecond.
        layout.addView(button("支付", v -> ClusterSdk.pay(this, "600", "diamond_60", "60钻石",
                "order-" + System.currentTimeMillis(), "role-1", "勇者", "s1", "一区",
                "https://game.example/pay/notify", "{\"level\":10}",
                com.cybefen.clustersdk.R.mipmap.ic_floatball2)));
        layout.addView(button("上传角色", v -> ClusterSdk.uploadRoleInfo("role-1", "勇者")));
        layout.addView(button("注销", v -> ClusterSdk.logout(this)));
        setContentView(layout);

        // init takes the Application rather than this activity.
        ClusterSdk.init(getApplication(), GAME_ID, GAME_KEY);
        ClusterSdk.onCreate(this);
        ClusterSdk.initListener(this, new GameListener() {
            @Override
            public void loginSuccess(LoginResultBean.DataBean result) {
                // Every callback prints the "game heard:" prefix, which is what ExampleLauncher
                // waits for after its login tap, so keep it on each line.
                System.out.println("game heard: loginSuccess slug=" + result.getSlug() + " token=" + result.getToken());
            }

            @Override
            public void loginFail() {
                System.out.println("game heard: loginFail");
            }

            @Override
            public void logoutCallback(boolean isSwitch) {
                System.out.println("game heard: logoutCallback isSwitch=" + isSwitch);
            }

            @Override
            public void paySuccess(PayInfo payInfo) {
                System.out.println("game heard: paySuccess payState=" + payInfo.payState);
            }

            @Override
            public void payFail(String msg) {
                System.out.println("game heard: payFail " + msg);
            }
        });
    }

    /**
     * Makes a labelled button. The layout shows the buttons in the order of the addView calls
     * above.
     */
    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClusterSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ClusterSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ClusterSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClusterSdk.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ClusterSdk.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ClusterSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ClusterSdk.handleIntent(intent);
    }
}
