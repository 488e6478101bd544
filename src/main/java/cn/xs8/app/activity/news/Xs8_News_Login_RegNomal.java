/*
 * Runs the plain registration form, whose layout the base class takes from getLayout. On submit,
 * checkInput checks the name and both password fields in turn and stops at the first problem. When
 * the check passes, the trimmed name and password plus the device id are sent as a signup
 * HttpInterfaceTask, and userRegisterListener handles the reply. On success the form closes and
 * reports the result to analytics.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;

import com.dcsdk.core.api.ApiHandler;
import com.umeng.analytics.MobclickAgent;

public class Xs8_News_Login_RegNomal extends Xs8_News_BaseOtherActivity {

	private EditText userName;
	private EditText passWord;
	private EditText passWordAgain;

	Animation set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavTitle(getString(R.string.regnomal));

		userName = (EditText) findViewById(R.id.xs8_news_reg_user);
		passWord = (EditText) findViewById(R.id.xs8_news_reg_pass);
		passWordAgain = (EditText) findViewById(R.id.xs8_news_reg_repass);
		// The submit listener is attached only if the layout contains the button.
		if(findViewById(R.id.xs8_news_reg_commint)!=null)
			findViewById(R.id.xs8_news_reg_commint).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the submit check below only acts on the commit
		// button.
		super.onClick(v);
		if (v.getId() == R.id.xs8_news_reg_commint) {
			if(checkInput()){
				new HttpInterfaceTask(this, userRegisterListener)
				.setMessage("注册中，请稍后...").execute(HttpInterface.TASK_USER_SIGNUP_STRING,
						userName.getText().toString().trim(), passWord.getText()
								.toString().trim(), Xs8_Application.getDeviceId_2());
			}
		}
	}

	/**
	 * Fields are checked in order: name, password, repeat. The first empty one gets a shake on its
	 * container, focus and a toast. The method returns true only when all three are non-empty and
	 * match after trimming. For example, "abc " and "abc" both trim to "abc" and pass, while a
	 * mismatch clears both password fields and moves focus back to the first.
	 */
	protected boolean checkInput() {
		String un = userName.getText().toString().trim();
		String pw = passWord.getText().toString().trim();
		String pw_again = passWordAgain.getText().toString().trim();
		boolean ans = false;
		if (un.equals("") || un == "") {
			View view = findViewById(R.id.user_register_usernamecontent);
			if(view!=null)
				view.startAnimation(getShake());
			userName.requestFocus();
			ToastUtil.showToast(this, "用户名不能为空",
					Toast.LENGTH_LONG);
		} else if (pw == "" || pw.equals("")) {
			View view = findViewById(R.id.user_register_passcontent);
			if(view!=null)
				view.startAnimation(getShake());
			passWord.requestFocus();
			ToastUtil.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
		} else if (pw_again == "" || pw_again.equals("")) {
			View view = findViewById(R.id.user_register_passcontent_agin);
			if(view!=null)
				view.startAnimation(getShake());
			passWordAgain.requestFocus();
			ToastUtil.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
		} else if(pw == pw_again || pw.equals(pw_again)){
			ans = true;
		}else {
			passWord.setText("");
			passWordAgain.setText("");
			passWord.requestFocus();
			ToastUtil.showToast(this, "两次密码不一致，请重新输入", Toast.LENGTH_LONG);
		}
		return ans;
	}
	
	protected HttpInterfaceListener userRegisterListener = new HttpInterfaceListener() {

        @Override
        public void onResult(BeanParent bean) {
            // Timeout codes get a fixed toast and any other non-zero code shows the server
            // message; an error flagged with code 0 shows nothing.
            if (bean.isErr()) {
                int err_code = bean.getErr_code();
                if (err_code == BeanParent.CODE_TIMEOUT
                        || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
                    ToastUtil.showToast(Xs8_News_Login_RegNomal.this, "参数错误", Toast.LENGTH_LONG);
                } else if (err_code != 0) {
                    ToastUtil.showToast(Xs8_News_Login_RegNomal.this,
                            bean.getErr_msg(), Toast.LENGTH_LONG);
                }
            } else {
                ToastUtil.showToast(Xs8_News_Login_RegNomal.this, "注册成功，请登录",
                        Toast.LENGTH_LONG);
                // The screen closes before the analytics calls, and any failure in those calls is
                // caught, so it cannot affect the registration result.
                finish();
                try {
                    MobclickAgent.onEvent(getBaseContext(), "reg_ok");
                    ApiHandler.saveCustomEvent(getBaseContext(), "reg_ok", "");
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

    };
	
	/**
	 * A non-null set is reset and reused; otherwise the shake animation is loaded again from
	 * resources on each call.
	 */
	private Animation getShake() {
		if (set != null) {
			set.reset();
			return set;
		}
		return AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake); 
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_regnomal;
	}

}
