package unnamed;

/** 可取消、可暂停的任务 */
public abstract class CancellableTask implements NumberQueryCallback {

    private boolean cancelled = false;
    private boolean paused = false;

    /** 取消此任务 */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isAborted() {
        return cancelled;
    }

    /** 此任务是否已经暂停 */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 设置到暂停状态
     * 
     * @param p 是否暂停
     */
    public void setPaused(boolean p) {
        paused = p;
    }
}
