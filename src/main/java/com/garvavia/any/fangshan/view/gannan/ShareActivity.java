/*
 * Share chooser screen. onCreate reads the "data" and "shareurl" extras and builds a fixed share
 * text from them. Each platform button calls showShare with that platform's name and then
 * finishes, while cancel just finishes. showShare starts ShareSDK and configures OnekeyShare with
 * the text, the link built from shareurl, and a fixed logo image.
 */
package com.garvavia.any.fangshan.view.gannan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.garvavia.any.gannan.R;

/**
 * 模块名：分享
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	/**各种控件声明*/
	private Button btn_share_xinlang;//新浪微博按钮
	private Button btn_share_weixin;//微信按钮
	private Button btn_share_weixinWeb;//朋友圈按钮
	private Button btn_share_tencent;//腾讯按钮
	private Button btn_cancel;//取消按钮
	/**
	 * Being static, this and text are shared by every instance, and each onCreate overwrites them.
	 */
	private static String shareurl;//分享地链
	private static String text;//分享内容
	private String showContent;//分享内容2
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.populewindow);
		/**获取上一个页面传递过来的分享内容以及新的地链*/
		showContent = getIntent().getStringExtra("data");
		shareurl = getIntent().getStringExtra("shareurl");
		// If the "data" extra is missing, string concatenation puts the word "null" into the text.
		text = "视频分享：《" + showContent+ "》示例频道，一起关注吧.关注地址: http://portal.example/";
		findView();
	}

	private void findView() {
		btn_share_xinlang = (Button) findViewById(R.id.btn_share_xinlang);
		btn_share_weixin = (Button) findViewById(R.id.btn_share_weixin);
		btn_share_weixinWeb = (Button) findViewById(R.id.btn_share_weixinWeb);
		btn_share_tencent = (Button) findViewById(R.id.btn_share_tencent);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_cancel.setOnClickListener(this);
		btn_share_xinlang.setOnClickListener(this);
		btn_share_tencent.setOnClickListener(this);
		btn_share_weixinWeb.setOnClickListener(this);
		btn_share_weixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_xinlang:
			// finish runs right after show returns, so this screen closes as soon as sharing
			// starts.
			showShare(false, "SinaWeibo", text);
			finish();
			break;
		case R.id.btn_share_tencent:
			showShare(false, "TencentWeibo", text);
			finish();
			break;
		case R.id.btn_share_weixin:
			showShare(false, Wechat.NAME, text);
			finish();
			break;
		case R.id.btn_share_weixinWeb:
			showShare(false, "WechatMoments", text);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Every caller passes false for silent, so the share editor is shown. The title, text and site
	 * all use the static text field.
	 */
	private void showShare(boolean silent, String platform,String content) {
		// Called before each share, so the SDK is set up even if this is the first share in the
		// process.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 通知栏小图标
		oks.setNotification(R.drawable.show_top, getString(R.string.app_name));
		oks.setDialogMode();// 去除平台快捷分享列表
        // 标题
		oks.setTitle(text);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        oks.setSite(text);
        // A missing shareurl extra makes this link end in "null".
        oks.setUrl("http://media.example:81" + shareurl);
        oks.setSiteUrl("http://media.example:81" + shareurl);
		oks.setImageUrl("http://portal.example/_CMS_TPL_IMG_/public/a_images/public/logo.jpg");
		// 是否直接分享
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.disableSSOWhenAuthorize();
		// 启动分享GUI
		oks.show(this);
	}
}
