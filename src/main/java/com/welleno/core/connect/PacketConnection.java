/*
 * Drives the receive side of a socket connection. A ReaderThread runs runReadLoop, which selects
 * on the host's selector, collects length-prefixed frames in a growing buffer and decodes each one
 * with the codec. Handshake acknowledgements and heartbeats are answered directly through
 * host.sendBytes. Decoded XML strings go to processXml, which turns message, iq and presence
 * elements into packets for the collectors and the single-thread listener executor, and turns
 * notification elements into stored push messages and status-bar notifications. The constructor
 * calls setup, startReader must follow once, and shutdown or onConnectionError ends the loop.
 */
package com.welleno.core.connect;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.qualatec.push.utils.NotificationFields;
import com.push.message.PushManager;
import com.push.message.PushMessage;
import com.welleno.codec.Codec;
import com.welleno.codec.PacketCodec;
import com.welleno.core.parser.PacketParser;
import com.welleno.core.pojo.HandshakeAck;
import com.welleno.core.pojo.HandshakeFinish;
import com.welleno.core.pojo.HandshakeRequest;
import com.welleno.core.pojo.Heartbeat;
import com.welleno.isharemessage.utils.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads packets from the connection's channel, decodes them and dispatches
 * them to the registered listeners.
 */
final class PacketConnection {

	// The thread that reads packets from the connection.
	private Thread readerThread;
	// 握手完成后设置为userId
	private String authenticatedId = null;
	/**
	 * Receive buffer. Between select rounds it stays in write mode and holds any partial frame.
	 * When a frame does not fit, it is replaced by a larger buffer, so its capacity grows from 512
	 * and never shrinks.
	 */
	ByteBuffer rb = ByteBuffer.allocate(512);
	Codec codec = new PacketCodec(); // 编码解码器
	/**
	 * Identity sent in HandshakeFinish and copied into authenticatedId when the server
	 * acknowledges the handshake.
	 */
	String userId = "java nio client test";
	/**
	 * Payload length of the frame being parsed, read from the 4-byte header; the header itself is
	 * not counted.
	 */
	int length = 0; // 待接收的数据大小
	ByteBuffer oldBuffer = null;
	byte[] tmp = null;
	Object obj = null;
	HandshakeFinish hf = null;
	byte[] hfB = null;
	byte[] hbB = null;
	Set selectedKeys = null;
	Iterator keyIterator = null;
	SelectionKey selectionKey = null;
	SocketChannel client = null;

	/**
	 * Shared connection that supplies the selector, the listener and collector registries,
	 * sendBytes, sendPresence and the Android context.
	 */
	Connection host;

	/**
	 * A notification whose apiKey equals this value is accepted, as is one that matches the
	 * context's partner id.
	 */
	private String zeroId = "00000000000000-000000000-0000";
	private String placeholderId = "99999999999999-999999999-9999";
	private String mDeviceId = "";
	private SharedPreferences sharedPrefs;
	private final String CACHE_FOLDER = "beemphoto";

	/**
	 * The executor used to deliver packets to listeners.
	 */
	private ExecutorService listenerExecutor;
	/**
	 * The Parser 解析 used to process incoming packets.
	 */
	private XmlPullParser parser;

	/**
	 * True if the reader has been stopped.
	 */
	public boolean stopped;

	protected PacketConnection(Connection host) {

		this.host = host;
		// The default shared preferences are read later for the NOTIFICATION_ICON setting.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(host.getContext());

		// setup prepares the reader thread, the executor and the parser but does not start
		// reading; startReader does that.
		setup();
	}

	/**
	 * Notify the listeners that the connection is established.
	 */
	protected final void notifyConnected() {
		// 通知信息
		Collection<ConnectionListener> connectionListeners = this.host
				.getConnectionListeners();
		// Each listener is called in turn and its exception is printed, so one failing listener
		// does not stop the others from being told.
		for (ConnectionListener connectionListener : connectionListeners) {
			try {
				connectionListener.connectionEstablished();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除下侦听器的Cache
	 */
	final void clearMaps() {
		// 清除Cache
		this.host.packetCallbacks.clear();
		// Empties both of the host's listener maps; ListenerTask runs that happen afterwards find
		// no callbacks to call.
		this.host.listenerCache.clear();
	}

	/**
	 * 执行读取 取得读取的xml，判断类型然后解析
	 * 
	 * @param reader 当前的读线程，不再是readerThread时结束循环
	 */
	public final void runReadLoop(Thread reader) {
        // The loop ends when stopped is set by onConnectionError or shutdown, or when readerThread
        // no longer refers to this thread, which happens once shutdown nulls it. The condition is
        // checked only after the keys of the current round are handled, and an idle select returns
        // within 500 ms.
        while ((!this.stopped) && (reader == this.readerThread)) {
            try {
                // select returns the number of ready keys, or 0 on timeout; on 0 the loop only
                // rechecks its exit condition.
                if (this.host.selector.select(500L) > 0) {
                    this.selectedKeys = this.host.selector.selectedKeys();
                    this.keyIterator = this.selectedKeys.iterator();
                    while (this.keyIterator.hasNext()) {
                        this.selectionKey = ((SelectionKey) this.keyIterator.next());
                        try {
                            // Removing the key from the selected set keeps the next select from
                            // reporting it again unless it becomes ready again.
                            this.keyIterator.remove();
                            if (this.selectionKey.isReadable()) {
                            	this.client = ((SocketChannel) this.selectionKey.channel());
                                // read returns -1 at end of stream. The closure is reported
                                // through onConnectionError, which sets stopped, so the outer loop
                                // ends after this round.
                                if (this.client.read(this.rb) < 0) {
                                    // 服务器关闭了连接
                                    onConnectionError(new IOException("Connection closed by the server"));
                                    continue;
                                }
                                // flip switches rb to read mode so the frame loop consumes
                                // everything received so far, including bytes kept from earlier
                                // reads.
                                this.rb.flip();

                                while (true) {
                                    // Fewer than four bytes cannot hold the length header. compact
                                    // moves them to the front and returns rb to write mode, so the
                                    // next read appends to them.
                                    if (this.rb.remaining() <= 3) { // 1
                                        // 确实够不成数据总长度，也即dataLength=null
                                        this.rb.compact();
                                        break;
                                    } else {
                                        Log.d("summercoolAPP", "PacketReader 2");
                                        // mark records where the frame starts, so the branches
                                        // below can reset to before the header when the frame is
                                        // incomplete.
                                        this.rb.mark();
                                        this.length = this.rb.getInt();
                                        Log.d("summercoolAPP", "PacketReader 3 length=" + this.length);
                                        // A negative header cannot be a frame size. The
                                        // IOException goes to the outer catch, which cancels the
                                        // key and closes the channel.
                                        if (this.length < 0) {
                                            throw new IOException("Invalid packet length: " + this.length);
                                        }
                                        // This branch is taken when the frame plus its header
                                        // could never fit. Example: capacity 512 and length 2000
                                        // gives 2000 > 508, so a new buffer of min(2004, 1024) =
                                        // 1024 bytes is made. When the header is seen again, 2000
                                        // > 1020 gives min(2004, 2048) = 2004, which holds the
                                        // frame.
                                        if (this.length > this.rb
                                                .capacity() - 4) { // 2
                                            // 容量不够，随已收到的数据逐步扩大缓冲区并保留已收到的数据
                                            Log.d("summercoolAPP", "PacketReader 4");
                                            this.rb.reset();
                                            synchronized (this.rb) {

                                                this.oldBuffer = null;
                                                this.oldBuffer = this.rb;
                                                this.rb = ByteBuffer
                                                        .allocate((int) Math.min((long) this.length + 4,
                                                                (long) this.oldBuffer.capacity() * 2));
                                                // After reset, the old buffer's remaining bytes
                                                // start at the header. put copies the header and the
                                                // partial payload into the new buffer and leaves it
                                                // in write mode, ready for the next read.
                                                this.rb.put(this.oldBuffer);
                                            }
                                            // Leaves the frame loop; the rest of the frame arrives
                                            // on later reads.
                                            break;

                                        } else if (this.rb.remaining() < this.length) { // 3
                                            // 数据总长度够，可是数据不够，回到最初始位置
                                            Log.d("summercoolAPP", "PacketReader 5");
                                            // The header was read but the payload is incomplete.
                                            // For example, with a header of 5 and only 3 bytes
                                            // after it, rewinding to the mark and compacting keeps
                                            // the header so it is read again when more data
                                            // arrives.
                                            this.rb.reset();
                                            this.rb.compact();
                                            break;
                                        } else {
                                            Log.d("summercoolAPP", "PacketReader 6");
                                            this.tmp = null;
                                            // Exactly length bytes are copied out, which leaves
                                            // any following frame in rb for the next pass of the
                                            // loop.
                                            this.tmp = new byte[this.length];

                                            try {
                                                this.rb.get(this.tmp);
                                                this.obj = null;
                                                this.obj = this.codec
                                                        .decode(this.tmp);
                                                // A null decode result skips the frame, and the loop
                                                // moves on to the next one in rb.
                                                if (this.obj == null)
                                                    continue;
                                                // A byte[] result is turned into a String so it can
                                                // be given to the XML parser below.
                                                if ((this.obj instanceof byte[]))
                                                    this.obj = this.codec.bytesToString((byte[]) this.obj);
                                                System.out.println(this.obj);

                                                Log.d("summercoolAPP", "PacketReader 7 recMsg=" + this.obj);


                                                // The server's handshake acknowledgement is answered
                                                // with a HandshakeFinish that carries userId. Only
                                                // then are connection listeners told the connection
                                                // is established.
                                                if ((this.obj instanceof HandshakeAck)) {
                                                    Log.d("summercoolAPP", "PacketReader 8");
                                                    this.hf = null;
                                                    this.hf = new HandshakeFinish(this.userId);
                                                    this.hfB = null;
                                                    this.hfB = this.codec.encode(this.hf);
                                                    this.host.sendBytes(this.hfB);
                                                    this.authenticatedId = this.userId;
                                                    Iterator localIterator = this.host.getConnectionListeners().iterator();
                                                    while (localIterator.hasNext()) {
                                                        ConnectionListener connectionListener = (ConnectionListener) localIterator.next();
                                                        try {
                                                            connectionListener.connectionEstablished();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    continue;

                                                }

                                                // A heartbeat from the server is answered by sending
                                                // a new Heartbeat back.
                                                if ((this.obj instanceof Heartbeat)) {
                                                    this.hbB = null;
                                                    this.hbB = this.codec.encode(new Heartbeat());
                                                    this.host.sendBytes(this.hbB);
                                                    continue;

                                                }
                                                if(this.obj instanceof HandshakeRequest ||
                                                		this.obj instanceof HandshakeFinish){
                                                	continue;//不处理这两类消息
                                                }
                                                // Everything else is treated as an XML document
                                                // string. A decoded object of any other type fails
                                                // this cast, and the catch below reports a
                                                // connection error.
                                                this.parser.setInput(new StringReader((String) this.obj));
                                                processXml(); // 处理解析出来的xml就可以了
                                            } catch (Exception e) {
                                                // A failure while decoding, replying or parsing the
                                                // frame is reported through onConnectionError, which
                                                // sets stopped. The frame loop still goes on over
                                                // the bytes left in rb.
                                                Log.d("summercoolAPP", "PacketReader 9");
                                                e.printStackTrace();
                                                onConnectionError(e);
                                            }
                                        }
                                    }
                                }

                                try {
                                    // Keeps the key registered for read readiness. If the key was
                                    // cancelled in the meantime, CancelledKeyException is printed
                                    // and the loop continues.
                                    this.selectionKey.interestOps(SelectionKey.OP_READ);
                                    this.selectedKeys.remove(this.selectionKey);
                                } catch (CancelledKeyException e) {
                                    e.printStackTrace();
                                }

							}

						} catch (Exception e) {
							// Any other failure for this key cancels it and closes its channel
							// before the error is reported, so the selector stops returning that
							// channel.
							e.printStackTrace();

				            try
				            {
				              if (this.selectionKey != null)
				              {
				                this.selectionKey.cancel();
				                this.selectionKey.channel().close();
				              }
				            }
				            catch (Exception localException1)
				            {
				              e.printStackTrace();
				            }
				            onConnectionError(e);
						}
					}
				}
			} catch (IOException e1) {
				// An IOException from select leaves stopped unchanged. The one-second pause keeps
				// a failing selector from being polled in a tight loop.
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e2) {
					e1.printStackTrace();
				}
				e1.printStackTrace();
			}
		}

	}

	/**
	 * 把解析出的数据包交给收集器，再由监听线程通知回调
	 */
	private void dispatchPacket(Packet packet) {
		// Collectors get the packet synchronously on the reader thread. Callbacks get it later on
		// the single listener thread, so they see packets in arrival order without blocking reads.
		if (packet != null) {
			for (PacketCollector collector : this.host
					.getPacketCollectors()) {
				collector.processPacket(packet);
			}
			listenerExecutor.submit(new ListenerTask(this, packet));
		}
	}

	/**
	 * 处理传入的消息，其中使用PacketParser来判断类型然后解析
	 */
	private void processXml() {
		// Walks every event of the current document until END_DOCUMENT, so one frame may carry
		// several top-level elements. Any exception is printed and the rest of that document is
		// dropped; the connection is not ended.
		try {
			int eventType = this.parser.getEventType();
			do {
				if (eventType == XmlPullParser.START_TAG) {
					// Start tags for message, iq and presence are turned into Packet objects by
					// PacketParser and dispatched; dispatchPacket ignores a null result.
					if (this.parser.getName().equals("message")) { // 处理message流程
						dispatchPacket(PacketParser.parseMessage(this.parser));
					} else if (this.parser.getName().equals("iq")) { // 处理iq请求
						dispatchPacket(PacketParser.parseIQ(this.parser, this.host));
					} else if (this.parser.getName().equals("presence")) { // 处理presence
						dispatchPacket(PacketParser.parsePresence(this.parser));
					} else if (this.parser.getName().equals("notification")) {
						// 读取notification元素里的各个字段，直到它的结束标签
						NotificationFields notificationFields = new NotificationFields();
						boolean done = false;
						// Child elements are read until the notification end tag. A message child
						// here is therefore taken as the notification text, not as a top-level
						// message element.
						while (!done) {
							int next = this.parser.next();
							if (next == XmlPullParser.START_TAG) {
								if ("id".equals(this.parser.getName())) {
									notificationFields.setId(this.parser.nextText());
								}
								if ("apiKey".equals(this.parser.getName())) {
									notificationFields.setApiKey(this.parser.nextText());
								}
								if ("title".equals(this.parser.getName())) {
									notificationFields.setTitle(this.parser.nextText());
								}
								if ("message".equals(this.parser.getName())) {
									notificationFields.setMessage(this.parser.nextText());
								}
								if ("uri".equals(this.parser.getName())) {
									notificationFields.setUri(this.parser.nextText());
								}
							} else if (next == XmlPullParser.END_TAG
									&& "notification".equals(this.parser.getName())) {
								done = true;
							}
						}
						String notificationId = notificationFields.getId();
						String notificationApiKey = notificationFields
								.getApiKey();
						String notificationTitle = notificationFields.getTitle();
						String notificationMessage = notificationFields
								.getMessage();
						String notificationUri = notificationFields.getUri();
						 Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>notificationId=" + notificationId + ";notificationTitle=" + notificationTitle + ";notificationMessage=" + notificationMessage + ";notificationUri=" + notificationUri);

						// Only notifications whose apiKey equals the context's partner id or
						// zeroId are stored and shown. A missing apiKey is null here, and the
						// resulting exception ends processing of this document.
						if (notificationApiKey
								.equals(this.host.getContext().getPartnerId())
								|| notificationApiKey
										.equals(this.zeroId)) {

							// The message body is written to a file, and the stored PushMessage
							// and the intent carry that file path instead of the text. The path is
							// null when saving fails.
							String path = saveMessageFile(
									this.host.getContext(),
									notificationMessage);

							PushMessage mMessage = new PushMessage(
									"admin", "", notificationId,
									notificationApiKey,
									notificationTitle, path,
									notificationUri);
							PushManager.getInstance(
									this.host
											.getContext()).saveMessage(mMessage);
							Notification notification = new Notification();
							// A NOTIFICATION_ICON value of -1, which is also the default when the
							// preference is unset, falls back to the platform email icon.
							if (getNotificationIcon() != -1) {
								notification.icon = getNotificationIcon();
							} else {
								notification.icon = android.R.drawable.sym_action_email;
							}
							notification.defaults = Notification.DEFAULT_LIGHTS;
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.when = System.currentTimeMillis();
							notification.tickerText = notificationTitle;

							Intent notificationIntent = new Intent();
							try {
								 // The target activity class is looked up by name from the
								 // context's detail package and class. If it cannot be loaded, the
								 // error is printed and the intent is left without a component.
								 notificationIntent.setClass(this.host.getContext(), Class.forName(this.host.getContext().getDetailPackageName() + "." + this.host.getContext().getDetailClassName()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							notificationIntent.putExtra(
									"NOTIFICATION_ID",
									notificationId);

							notificationIntent
									.putExtra(
											"NOTIFICATION_API_KEY",
											notificationApiKey);

							notificationIntent
									.putExtra(
											"NOTIFICATION_TITLE",
											notificationTitle);

							notificationIntent
									.putExtra(
											"NOTIFICATION_MESSAGE",
											path);

							notificationIntent
									.putExtra(
											"NOTIFICATION_URI",
											notificationUri);

							// notificationId must parse as an int because it serves as both the
							// PendingIntent request code and the notification id. With
							// FLAG_UPDATE_CURRENT, a repeated id replaces the extras of the
							// earlier PendingIntent. A non-numeric id throws and ends processing
							// of this document.
							notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// PendingIntent 创建
							 PendingIntent pendingIntent = PendingIntent.getActivity(this.host.getContext(), Integer.parseInt(notificationId), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							// 绑定 Intent 到状态条
							 notification.setLatestEventInfo(this.host.getContext(), notificationTitle, "", pendingIntent);
							// 设定通知 ID ，发送通知
							this.host
									.getContext()
									.showNotification(Integer.parseInt(notificationId),	notification);

						}

					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// A closing stream tag tells the host that the server ended the stream.
					if (this.parser.getName().equals("stream")) {
						this.host.handleStreamEnd();
					}
				}
				eventType = this.parser.next();
			} while (eventType != XmlPullParser.END_DOCUMENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the icon resource id stored under NOTIFICATION_ICON, or -1 when none is stored.
	 */
	private int getNotificationIcon() {
		return 	this.sharedPrefs.getInt("NOTIFICATION_ICON", -1);
	}

	/**
	 * Sends a notification indicating the connection is gone.
	 * 
	 * @param e the connection error
	 */
	final void onConnectionError(Exception e) {
		// stopped is set first, so the read loop exits after its current round. The unavailable
		// presence is sent before listeners hear of the error, and each listener's exception is
		// caught so the rest are still told.
		stopped = true;

		// 通知下线消息
		this.host.sendPresence(new Presence(Presence.Type.unavailable));
		e.printStackTrace();
		for (ConnectionListener l : host
				.getConnectionListeners()) {
			try {
				l.connectionClosedOnError(e);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	/**
	 * Creates the reader thread, the listener executor and the XML parser.
	 */
	protected final void setup() {
		// Resets the stop flag and handshake state and builds a fresh, unstarted reader thread,
		// listener executor and namespace-aware parser. shutdown nulls readerThread, so setup must
		// run again after shutdown before startReader is called.
		stopped = false;
		authenticatedId = null;
		
		// 初始化reader
		readerThread = new ReaderThread(this);
		readerThread.setName("Smack Packet Reader (" + host.connectionCounterValue + ")");
		readerThread.setDaemon(true);

		// Create an executor to deliver incoming packets to listeners. We'll
		// use a single
		// thread with an unbounded queue.
		listenerExecutor = Executors
				.newSingleThreadExecutor(new ListenerThreadFactory(this));

		// Create a new XmlPullParser factory to use for the packet reader
		try {
			// If the parser cannot be created, the error is only printed and the parser field is
			// not replaced.
			this.parser = XmlPullParserFactory.newInstance().newPullParser();
			this.parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动读线程
	 */
	public final synchronized void startReader() {
		 Log.e("++++++++++++++++++++++++++++++++++",
		 "initConnection() PacketReader startup() 11111-11(####)");
		// Starts the thread built by setup. A Thread may be started only once, so a second call
		// without a new setup throws IllegalThreadStateException.
		readerThread.start();
		 Log.e("++++++++++++++++++++++++++++++++++",
		 "initConnection() PacketReader startup() 11111-22(####)");
	}

	/**
	 * 关闭读取线程和监听器执行器
	 */
	public final void shutdown() {

		// connectionClosed is sent only when the reader was not already stopped, so listeners
		// already told of an error through onConnectionError are not told again.
		if (!stopped) {
			// 通知监听器连接已关闭
			for (ConnectionListener listener : this.host
					.getConnectionListeners()) {
				try {
					listener.connectionClosed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Setting stopped here also ends the loop. Afterwards the listener executor is shut down,
		// which lets tasks already queued finish.
		stopped = true;
		if (readerThread != null) {
			synchronized (readerThread) {
				try {
					// 中断读线程并最多等待50毫秒
					readerThread.interrupt();
					// interrupt wakes the reader from a blocking select or from its retry sleep,
					// and join waits at most 50 ms. Nulling readerThread in finally makes the loop
					// condition false even if the thread is still running.
					readerThread.join(50);
				} catch (InterruptedException e) {
					Log.e("PacketReader", "doDisconnect: failed catching readerThread", e);
				} finally {
					readerThread = null;
				}
			}
		}

		// 关闭侦听器
		listenerExecutor.shutdown();
	}

	
	  /**
	   * Writes the message to a new file in the beemphoto folder, named with a random UUID plus
	   * .txt, and returns its full path. It returns null when the file cannot be created or
	   * written. For example, a null message makes getBytes throw; the last catch logs that and
	   * null is returned.
	   */
	  private static String saveMessageFile(Context appContext, String message)
	  {
	      FileUtils2.createDirectory(ensureDirectory(appContext, "beemphoto"));
	      String name = UUID.randomUUID().toString() + ".txt";
	      String newFilePath = ensureDirectory(appContext, "beemphoto") + name;
          Log.e("※※※※※2015※※※※※","※※收到推送消息BeemChatManager=>newFilePath=" + newFilePath);
          String outFile = null;
          if (FileUtils2.createFile(newFilePath) != null)
	        {
	          FileOutputStream fos = null;
	          try
	          {
	            fos = new FileOutputStream(newFilePath);
	            // The file holds the text encoded in the platform default charset.
	            fos.write(message.getBytes());
	            fos.close();
	            outFile = newFilePath;

	            return outFile; } catch (FileNotFoundException e) {
	              Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath is null1" + e.getMessage());
	              if (fos != null)
	                try {
	                  fos.flush();
	                  fos.close();
	                }
	                catch (IOException e1) {
	                }
	                catch (Exception e3)
	                {
	                }
	            }
	          catch (IOException e) {
	              Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath is null2" + e.getMessage());
	              if (fos != null)
	                try {
	                  fos.flush();
	                  fos.close();
	                }
	                catch (IOException e1) {
	                }
	                catch (Exception e3)
	                {
	                }
	            }
	          catch (Exception ex)
	          {
	            Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath is null3" + ex.getMessage());
	          } finally {
	            if (fos != null)
	              try {
	                fos.flush();
	                fos.close();
	              }
	              catch (IOException e1) {
	              } catch (Exception e3) {
	              }
	          }
	        }
	        else {
	          Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>newFilePath is null");
	        }
	    return null;
	  }
	

	
  /**
   * Returns the folder path with a trailing separator so callers can append a file name directly.
   * The path is the external storage root plus beemphoto/ when external storage is mounted, and
   * otherwise lies under the app cache dir. The directory is created if it is missing.
   */
  private static String ensureDirectory(Context appContext, String folder) {
	    boolean mExternalStorageAvailable = false;
	    String localPath = null;
	    String state = Environment.getExternalStorageState();
	    if (state.equals(Environment.MEDIA_MOUNTED)) {
	      mExternalStorageAvailable = true;
	    }
	    if (mExternalStorageAvailable)
	    {
	      localPath = Environment.getExternalStorageDirectory() + File.separator + folder + File.separator;
	    } else {
	      localPath = appContext.getCacheDir().getAbsolutePath() + File.separator + folder + File.separator;
	    }
	    File f = new File(localPath);
	    if (!f.exists()) {
	      f.mkdirs();
	    }

	    Log.e("※※※※※2015※※※※※", "※※收到推送消息BeemChatManager=>filePath=" + localPath);
	    return localPath;
	  }

}
