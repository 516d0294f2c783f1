/*
 * Builds ACTION_SEND intents for plain text or for a local image file and opens the system chooser
 * under shareTitle; both methods fill the recipient, subject and text extras the same way.
 */
package com.brivavan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Share {
	
	
	public static void shareText(Activity act,String shareTitle ,String title, String content,String image){
		Intent intent=new Intent(Intent.ACTION_SEND);   
	    intent.setType("text/plain"); //纯文本 
		
	    // The image argument is used as the single email recipient, and only when it is non-null
	    // and non-empty; otherwise no EXTRA_EMAIL is set.
	    if (image != null && !image.equals("")) { //添加收件人邮箱
	            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{image});
	    }
	        
	    // The subject is the title only when content is non-null, so title "Hi" with null content
	    // gives an empty subject, and a null title gives "".
	    intent.putExtra(Intent.EXTRA_SUBJECT, content != null ? (title == null ? "" : title) : ""); //添加分享内容标题  
	    intent.putExtra(Intent.EXTRA_TEXT, content); //添加分享内容  
	    // setFlags replaces any earlier flags with NEW_TASK alone.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    //创建分享的Dialog   
	    act.startActivity(Intent.createChooser(intent, shareTitle));  
	}

	public static void sharePic(Activity act,File pic,String shareTitle,String title, String content,String image){
		Uri imageUri = Uri.fromFile(pic);  
		Intent intent=new Intent(Intent.ACTION_SEND);   
	    intent.setType("image/*"); //纯图片 
		
	    if (image != null && !image.equals("")) { //添加收件人邮箱
	            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{image});
	    }
	        
	    intent.putExtra(Intent.EXTRA_SUBJECT, content != null ? (title == null ? "" : title) : ""); //添加分享内容标题  
	    intent.putExtra(Intent.EXTRA_STREAM, imageUri);  
	    intent.putExtra(Intent.EXTRA_TEXT, content); //添加分享内容  
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    //创建分享的Dialog   
	    act.startActivity(Intent.createChooser(intent, shareTitle));  
	}
}
