/*
 * Collects user feedback with an email or mobile number, checks the input, and posts it as JSON
 * through the Retrofit API on an RxJava chain. The network call runs on the io scheduler and its
 * result is delivered on the main thread to the action classes built with this activity. A FAQ
 * link opens a web page and logs the visit.
 */
package com.weather.spt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.xmjfryuk.tf2yfkyf3g.R;

import com.umeng.analytics.MobclickAgent;
import com.weather.spt.api.ApiService;
import com.weather.spt.api.client.ApiClient;
import com.weather.spt.api.ApiUrls;
import com.weather.spt.app.WeatherApplication;
import com.weather.spt.common.BaseActivity;
import com.weather.spt.fragment.HomeWeatherFragment3;
import com.weather.spt.service.PostLogService;
import com.weather.spt.util.AppUtils;
import com.weather.spt.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * At least one of the email and mobile fields must be filled. Each one that is filled must
	 * also pass its format check.
	 */
	private EditText feedbackEditText, emailEditText, mobileEditText;
	private Button sendButton;
	private ProgressDialog progressDialog;
	private ImageView backButton;
	private TextView faqTextView;

	private final String pageName = "意见反馈页";


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		pageTag = "Feedback";


		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);



		feedbackEditText = (EditText) findViewById(R.id.feedback_EditText);
		emailEditText = (EditText) findViewById(R.id.email_EditText);
		mobileEditText = (EditText) findViewById(R.id.mobile_EditText);

		sendButton = (Button) findViewById(R.id.send_Button);
		sendButton.setOnClickListener(this);

		faqTextView = (TextView) findViewById(R.id.faq_tv);
		faqTextView.setOnClickListener(this);

	}


	/**
	 * <B>功能：关闭ProgressDialog</B><br>
	 * <B>返回说明：</B> void <br>
	 * <B>使用样例：</B> dismissProgress()<br>
	 */
	final void dismissProgress()
	{
		// Safe to call at any time: nothing happens if no dialog was created or it is already
		// closed.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}


	/**
	 * <B>功能：弹出正在加载数据提醒</B><br>
	 * <B>返回说明：</B> void <br>
	 */
	@Override
	protected void showProgress(String msg)
	{
		// The dialog is indeterminate and cannot be cancelled, so it stays until dismissed in
		// code. Each call replaces the stored reference.
		progressDialog = ProgressDialog.show(this, "温馨提示", msg, true, false);
		progressDialog.show();
	}

	/**
	 * <B>功能：提交资料</B>
	 * <br>
	 * @param params 反馈内容及联系方式
	 * <br>
	 * <B>返回说明：</B>
	 * void
	 * <br>
	 * <B>使用样例：</B>
	 * submitFeedback(params)<br>
	 */
	public void submitFeedback(JSONObject params){
		// The dialog is shown before the request starts. The request is subscribed once per call,
		// so repeated taps send repeated requests.
		showProgress("正在提交意见信息...");
		ApiService service = ApiClient.getRetrofit().create(ApiService.class);
		// doOnNext runs before the subscriber's onNext for each emitted response. Errors skip both
		// and go to FeedbackErrorAction.
		service.postFeedback(params)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.unsubscribeOn(rx.schedulers.Schedulers.io())
				.doOnNext(new FeedbackSubmitAction(this))
				.subscribe(new FeedbackNextAction(this), new FeedbackErrorAction(this));

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;

			case R.id.send_Button:
				// Checks run in order and stop at the first failure: empty feedback, no contact at
				// all, a bad mobile number, then a bad email.
				String feedback = feedbackEditText.getText().toString();
				if (TextUtils.isEmpty(feedback))
				{
					Toast.makeText(this, "请输入您的宝贵意见", Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(emailEditText.getText()) && TextUtils.isEmpty(mobileEditText.getText()))
				{
					Toast.makeText(this, "请输入手机号或者邮箱，方便我们联系您！", Toast.LENGTH_SHORT).show();
				} else if (mobileEditText.getText().length() > 0 && !CommonUtils.isMobileNumber(mobileEditText.getText().toString()))
				{
					// Format errors are shown on the field itself rather than as a toast.
					mobileEditText.setError(getString(R.string.mobile_error));
				}
				else if (emailEditText.getText().length() > 0 && !CommonUtils.isEmail(emailEditText.getText().toString()))
				{
					emailEditText.setError(getString(R.string.email_error));
				}
				else
				{
					// Besides the text and contact fields, the payload carries the push
					// registration id, the manufacturer, phone info and the app version.
					JSONObject params = new JSONObject();
					try {
						params.put("content",feedback);
						params.put("registration_id", WeatherApplication.pushManager.getRegistrationId(this));
						params.put("manufactor", WeatherApplication.manufacturer);
						params.put("phone_info", WeatherApplication.phoneInfo);
						params.put("app_version",AppUtils.getVersionName(this));
						// An empty email or mobile is sent as an empty string, so both keys are
						// always present.
						if(TextUtils.isEmpty(emailEditText.getText())){
							params.put("email","");
						}else{
							params.put("email",emailEditText.getText().toString());
						}
						if(TextUtils.isEmpty(mobileEditText.getText())){
							params.put("mobile","");
						}else{
							params.put("mobile",mobileEditText.getText().toString());
						}
					} catch (JSONException e) {
						// On a JSON error the stack trace is printed and the request is still
						// sent, with whatever keys were set before the failure.
						e.printStackTrace();
					}
					submitFeedback(params);
				}
				break;
			case R.id.faq_tv:
				// The FAQ visit is logged before the web view opens.
				PostLogService.postLog(this, HomeWeatherFragment3.createLogBean("h5.FAQ"));
				Intent intent = new Intent(FeedbackActivity.this,CommWebViewActivity.class);
				intent.putExtra("title","常见问题");
				intent.putExtra("url", ApiUrls.FAQ_URL);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
