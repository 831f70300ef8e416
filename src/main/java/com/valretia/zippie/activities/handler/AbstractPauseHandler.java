package com.valretia.zippie.activities.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class AbstractPauseHandler extends Handler {
  public static final int UNLIMIT_SIZE = -1;
  public final Vector<Message> messageQueueBuffer = new Vector<>();
  public boolean paused;
  public int maxSize = UNLIMIT_SIZE;

  public AbstractPauseHandler() {
  }

  public AbstractPauseHandler(int maxSize) {
    this.maxSize = maxSize;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (paused) {
      // While paused with maxSize messages already buffered, a new message is dropped: it is
      // neither stored nor processed.
      if (maxSize == UNLIMIT_SIZE || maxSize != messageQueueBuffer.size()) {
        if (storeMessage(msg)) {
          // The Looper recycles msg after handleMessage returns, so a copy is buffered instead.
          Message msgCopy = new Message();
          msgCopy.copyFrom(msg);
          messageQueueBuffer.add(msgCopy);
        } else {
          processMessage(msg);
        }
      }
    } else {
      processMessage(msg);
    }
  }

  /**
   * Sub-classes must implement this to determine if a particular message
   * should be processed or stored for later.
   * <br>
   * <br>Messages that are not processed immediately (i.e. stored for later) are
   * copied and added to an internal queue.
   *
   * @param message to be processed or stored
   * @return true if the message should be stored for later or false to have the message
   * immediately processed.
   */
  public abstract boolean storeMessage(Message message);

  /**
   * Sub-classes must implement this to process messages that are not stored for later.
   *
   * @param message to be processed.
   */
  public abstract void processMessage(Message message);

  public final void pause() {
    this.paused = true;
  }

  public final void resume() {
    // This is cleared before draining so re-sent messages reach processMessage instead of being
    // buffered again; they are sent back in arrival order.
    paused = false;
    while (messageQueueBuffer.size() > 0) {
      final Message msg = messageQueueBuffer.elementAt(0);
      messageQueueBuffer.removeElementAt(0);
      sendMessage(msg);
    }
  }
}
