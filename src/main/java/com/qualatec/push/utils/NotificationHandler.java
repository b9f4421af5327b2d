/*
 * Listens for packets and accepts only NotificationFields in the "androidpn:iq:notification"
 * namespace whose api key equals the service's partner id or zeroApiKey. For each one it writes
 * the message body to a new .txt file, stores a PushMessage holding that file path, and broadcasts
 * a SHOW_NOTIFICATION intent that also carries the path instead of the body; NotificationReceiver
 * handles that action.
 */
package com.qualatec.push.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.push.message.PushManager;
import com.push.message.PushMessage;
import com.welleno.core.connect.PacketListener;
import com.welleno.isharemessage.BeemService;
import com.welleno.isharemessage.utils.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.jivesoftware.smack.packet.Packet;

public final class NotificationHandler implements PacketListener {


	private String zeroApiKey = "00000000000000-000000000-0000";
    private String nineApiKey = "99999999999999-999999999-9999";
    private String extra = "";

	private BeemService service;

	public NotificationHandler(BeemService service) {
		this.service = service;
	}

	/**
	 * 获取路径
	 * @param context
	 * @param extra
	 * @return
	 */
	private static String getDirectory(Context context, String extra) {
		// 创建文件夹
		String result;
		// Picks external storage when it is mounted, otherwise the app cache directory; the
		// returned path always ends in a separator.
		boolean hasSDCard = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (hasSDCard) { result = Environment.getExternalStorageDirectory()
				+ File.separator + extra + File.separator;
		} else {
			String rootDirectory = context.getCacheDir().getAbsolutePath();
			result =  new StringBuilder(
					String.valueOf(rootDirectory)).append(File.separator)
					.append(extra).append(File.separator).toString();
		}

		// Creates the directory if absent; the same path is returned whether or not mkdirs
		// succeeds.
		File file = new File(result);
		if (!file.exists()) {
			file.mkdirs();
		}
		return result;
	}

	/**
	 * 将请求结果以 txt 形式保存
	 * @return
	 */
	private static String saveToFile(Context context , String body){
		String dirPath = getDirectory(context, "beemphoto");
		FileUtils2.createDirectory(dirPath);
		String txtPath = null;
		FileOutputStream fos = null;
		// Each call gets its own file named by a random UUID, such as beemphoto/<uuid>.txt.
		String file = UUID.randomUUID().toString() + ".txt";
		String filePath = getDirectory(context, "beemphoto") + file;
		File tarFile = FileUtils2.createFile(filePath);
		if(tarFile != null){
			txtPath = filePath;
		}else{
			// Returns null when FileUtils2.createFile returns null, before any write.
			return null;
		}
		try {
			fos = new FileOutputStream(txtPath);
			// Encodes with the platform default charset; a null body throws NullPointerException,
			// caught below, so the method returns null.
			fos.write(body.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			if(fos != null){
				try {
					fos.flush();
					fos.close();
				}catch (IOException e1) {
				} catch (Exception e1) {
				}
			}
			// Any failure makes the result null, and processPacket still stores and broadcasts
			// that null as the message path.
			txtPath = null;
		} catch (IOException e) {
			if(fos != null){
				try {
					fos.flush();
					fos.close();
				}catch (IOException e1) {
				} catch (Exception e1) {
				}
			}
			txtPath = null;
		} catch(Exception e){
			if(fos != null){
				try {
					fos.flush();
					fos.close();
				}catch (IOException e1) {
				} catch (Exception e1) {
				}
			}
			txtPath = null;
		}finally{
			if(fos != null){
				try {
					fos.flush();
					fos.close();
				}catch (IOException e) {
				}catch (Exception e) {
				}
			}
		}
		return txtPath;
	}


	@Override
	public final void processPacket(Packet packet) {
		if (packet instanceof NotificationFields) {
			NotificationFields androidpnNotification = (NotificationFields) packet;
			// Uses contains, so any namespace that includes this text is accepted.
			if (androidpnNotification.getNamespace().contains("androidpn:iq:notification")) {
				String notificationId = androidpnNotification.getId();
				String notificationApiKey = androidpnNotification.getApiKey();
				String notificationTitle = androidpnNotification.getTitle();

				String notificationMessage = androidpnNotification
						.getMessage();
				String notificationUri = androidpnNotification.getUri(); 

				String messagePath = "";

				// 如果请求包含有这个Apikey 或者是 apikey是零就要接收
				if (notificationApiKey.equals(service.getPartnerId()) || notificationApiKey.equals(zeroApiKey)) {
					messagePath = saveToFile(this.service,notificationMessage);
					Intent intent = new Intent("com.qualatec.push.utils.SHOW_NOTIFICATION");
					intent.putExtra("NOTIFICATION_ID", notificationId);
					intent.putExtra("NOTIFICATION_API_KEY", notificationApiKey);
					intent.putExtra("NOTIFICATION_TITLE", notificationTitle);
					intent.putExtra("NOTIFICATION_MESSAGE", messagePath);
					intent.putExtra("NOTIFICATION_URI", notificationUri);
					// The stored message holds the file path, not the text, with "admin" as its
					// first argument.
					PushMessage message = new PushMessage("admin", "", notificationId, notificationApiKey, notificationTitle, messagePath, notificationUri);
					PushManager.getInstance(this.service).saveMessage(message);
					// Only receivers holding the service's notification permission get this
					// broadcast.
					service.sendBroadcast(intent, service.getNotificationPermission());
				}


			}
		}
	}

}
