/*
 * Saves a User into the private preferences file "yeah_user", one string key per field. Only
 * fields that are non-null are written, so a null field leaves any earlier value under that key in
 * place. Name and password are encrypted with AES under KEY before storage, and every other field
 * is stored as given. Everything is written in one commit at the end.
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.kkk.sdk.util.AES;

import com.sdk.ks.kssdk.os.entry.User;

public class SharedPre {
	/**
	 * Fixed key used for both encrypted fields; any code reading name or password back must
	 * decrypt with this same key.
	 */
	private static final String KEY="REPLACE_WITH_KEY";
	

	/**
	 * 功能：把用户信息保存到Sharedpreferen
	 * 
	 */
	public static void setUser(Context context,User user) {
		SharedPreferences.Editor editor = context.getSharedPreferences("yeah_user", Context.MODE_PRIVATE).edit();
		//获取参数
		String userId=user.getId();
		String userName=user.getName();
		String password=user.getPassword();
		String initFromid=user.getInitFromid();
		String dateline=user.getDateline();
		String phone=user.getPhone();
		String email=user.getEmail();
		String score=user.getScore();
		String isview=user.getIsview();
		String type=user.getType();
		String weiboId=user.getWeiboId();
		String token=user.getToken();
		String secret=user.getSecret();
		String status=user.getStatus();
		String mobile=user.getMobile();
		String isauto=user.getIsauto();
		String phonetype=user.getPhonetype();
		String operators=user.getOperators();
		String net=user.getNet();
		String sysversion=user.getSysversion();
		String ishasSD=user.getIshasSD();
		String screen=user.getScreen();
		String timestamp=user.getTimestamp();
		String sign=user.getSign();
		String activateFlag = user.getActivateFlag();

		if(userId != null){
			editor.putString("id", userId);
		}if(userName != null){
			// A fresh AES instance is made for each encrypted field; the stored value is the
			// ciphertext, not the plain name.
			AES aes = new AES();
			userName = aes.getEncString(userName, KEY);
			editor.putString("name", userName);
		}if(password != null){
			AES aes = new AES();
			password = aes.getEncString(password, KEY);
			editor.putString("password", password);
		}if(initFromid != null){
			editor.putString("initFromid", initFromid);
		}if(dateline != null){
			editor.putString("dateline", dateline);
		}if(phone != null){
			// String.valueOf on a non-null String gives the same text, so these keys store the
			// value unchanged.
			editor.putString("phone", String.valueOf(phone));
		}if(email != null){
			editor.putString("email", String.valueOf(email));
		}if(score != null){
			editor.putString("score", score);
		}if(isview != null){
			editor.putString("isview", isview);
		}if(type != null){
			editor.putString("type", String.valueOf(type));
		}if(weiboId != null){
			editor.putString("weiboId", weiboId);
		}if(token != null){
			editor.putString("token", token);
		}if(secret != null){
			editor.putString("secret", secret);
		}if(status != null){
			editor.putString("status", status);
		}if(mobile != null){
			editor.putString("mobile", mobile);
		}if(isauto != null){
			editor.putString("isauto", isauto);
		}if(phonetype != null){
			editor.putString("phonetype", String.valueOf(phonetype));
		}if(operators != null){
			editor.putString("operators", operators);
		}if(net != null){
			editor.putString("net", net);
		}if(sysversion != null){
			editor.putString("sysversion", String.valueOf(sysversion));
		}if(ishasSD != null){
			editor.putString("ishasSD", ishasSD);
		}if(screen != null){
			editor.putString("screen", screen);
		}if(timestamp != null){
			editor.putString("timestamp", timestamp);
		}if(sign != null){
			editor.putString("sign", sign);
		}
		// Checked in its own block like the others, so a null flag also keeps any previous
		// activateFlag.
		if(activateFlag != null){
			editor.putString("activateFlag",activateFlag);
		}
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	

}
