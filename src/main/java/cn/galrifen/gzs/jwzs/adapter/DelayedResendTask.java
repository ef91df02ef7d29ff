package cn.galrifen.gzs.jwzs.adapter;

import cn.galrifen.gzs.jwzs.db.MessageDao;

/**
 * Posted task that marks the stored message with the packet id held in message as read.
 */
class DelayedResendTask implements Runnable {
    final ChatAdapter adapter;
    private final MessageDao dao;
    private final String message;

    DelayedResendTask(ChatAdapter adapter, MessageDao dao, String message) {
        this.adapter = adapter;
        this.dao = dao;
        this.message = message;
    }

    @Override
    public void run() {
        dao.markReadByPid(message);

    }

}
