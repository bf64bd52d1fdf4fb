package app.catchup;

import details.AutoScrollDetailsPanel;

import P.j_2;

import android.animation.ObjectAnimator;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.F_2;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.p_2;
import androidx.leanback.widget.picker.DatePicker;

import c2.i_2;

import com.bumptech.glide.RequestManager;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.v_2;

import obnefen.iboxt.pages.catchup.CatchUpPlayerActivity;
import obnefen.iboxt.pages.movie.MovieMobilePlayerActivity;
import obnefen.iboxt.pages.movie.MoviePlayerActivity;
import obnefen.iboxt.pages.series.SeriesMobilePlayerActivity;
import obnefen.iboxt.pages.series.SeriesPlayerActivity;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import k.p0_2;

import device.DeviceUtils;

/**
 * Runnable whose work is selected by {@code taskKind}; {@code target} holds the object it acts on.
 */
public final class DispatchRunnable implements Runnable {

    public final int taskKind;
    public final Object target;

    public DispatchRunnable(int taskKind, Object target) {
        this.taskKind = taskKind;
        this.target = target;
    }

    /**
     * Each branch does its work once; branches that repeat do so by posting this same instance
     * again, so the same task kind runs next time.
     */
    @Override
    public final void run() {
        switch (taskKind) {
            // Scrolls from the top to the first child's height over 4 s and repeats every 5 s.
            // Each cycle starts again at 0 after a 1 s pause at the bottom.
            case 0 -> {
                int initVal = 0;
                AutoScrollPanel host = (AutoScrollPanel) target;
                ObjectAnimator anim = ObjectAnimator.ofInt(host.binding.scrollContainer, "scrollY",
                        initVal,
                        host.binding.scrollContainer.getChildAt(0).getHeight());
                anim.setDuration(4000);
                anim.start();
                host.scrollHandler.postDelayed(this, 5000);
            }
            // Progress poller. It reposts every 1000 ms, including while the player is null and
            // after an exception, which resets the bar to 0. Once progress passes 98 it is not
            // reposted and progressUpdater is removed.
            case 1 -> {
                CatchUpPlayerActivity host = (CatchUpPlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.positionText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.progressHandler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.progressHandler.postDelayed(this, 1000);
                        }
                    } else {
                        host.progressHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.progressHandler.postDelayed(this, 1000);
                }
            }
            case 2 -> {
                // Lowers the calling thread to background priority before running the wrapped
                // task.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) target).run();
            }
            // Blocks on the reference queue and passes each enqueued reference to d. The loop has
            // no exit.
            case 3 -> {
                E1.c resources = (E1.c) target;
                while (true) {
                    try {
                        resources.d((E1.b_2) ((ReferenceQueue<?>) resources.q).remove());
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Same scroll cycle as task kind 0, for the details panel.
            case 4 -> {
                int initVal = 0;
                AutoScrollDetailsPanel host = (AutoScrollDetailsPanel) target;
                ObjectAnimator anim = ObjectAnimator.ofInt(host.binding.scrollContainer, "scrollY",
                        initVal,
                        host.binding.scrollContainer.getChildAt(0).getHeight());
                anim.setDuration(4000);
                anim.start();
                host.scrollHandler.postDelayed(this, 5000);
            }
            // Same polling as task kind 1, for this player.
            case 5 -> {
                MovieMobilePlayerActivity host = (MovieMobilePlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.positionText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.progressHandler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.progressHandler.postDelayed(this, 1000);
                        }
                    } else {
                        host.progressHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.progressHandler.postDelayed(this, 1000);
                }
            }
            // Same polling as task kind 1, for this player.
            case 6 -> {
                MoviePlayerActivity host = (MoviePlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.positionText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.progressHandler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.progressHandler.postDelayed(this, 1000);
                        }
                    } else {
                        host.progressHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.progressHandler.postDelayed(this, 1000);
                }
            }
            // Same polling as task kind 1, for this player.
            case 7 -> {
                SeriesMobilePlayerActivity host = (SeriesMobilePlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.positionText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.progressHandler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.progressHandler.postDelayed(this, 1000);
                        }
                    } else {
                        host.progressHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.progressHandler.postDelayed(this, 1000);
                }
            }
            // Same polling as task kind 1, for this player.
            case 8 -> {
                SeriesPlayerActivity host = (SeriesPlayerActivity) target;
                try {
                    if (host.player != null) {
                        long total = host.player.getDuration();
                        long location = host.player.getCurrentPosition();
                        host.positionText.setText(DeviceUtils.formatTime(location, false, false));
                        host.durationText.setText(DeviceUtils.formatTime(total, false, false));
                        int progress = DeviceUtils.progressPercent(location, total);
                        host.progressBar.setProgress(progress);
                        if (progress > 98) {
                            host.progressHandler.removeCallbacks(host.progressUpdater);
                        } else {
                            host.progressHandler.postDelayed(this, 1000);
                        }
                    } else {
                        host.progressHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    host.progressBar.setProgress(0);
                    host.progressHandler.postDelayed(this, 1000);
                }
            }
            case 9 -> {
                P.g host = (P.g) target;
                if (host.B) {
                    boolean newSearch = host.z;
                    P.a_2 scroller = host.b;
                    // When z is set, the scroller restarts: e and f become now, g_2 goes back to
                    // -1 and h to 0.5. z is cleared so this happens once.
                    if (newSearch) {
                        host.z = false;
                        // restart the scroller from now
                        scroller.e = AnimationUtils.currentAnimationTimeMillis();
                        scroller.g_2 = -1L;
                        scroller.f = scroller.e;
                        scroller.h = 0.5f;
                    }
                    // Scrolling continues while g_2 is unset (0 or less), or the clock is still
                    // within i of g_2, and host.e() holds. Otherwise B is cleared and nothing is
                    // reposted, which ends the loop.
                    if ((scroller.g_2 <= 0
                            || (AnimationUtils.currentAnimationTimeMillis() <= scroller.g_2 + scroller.i))
                            && host.e()) {
                        // Sends a single action-3 (ACTION_CANCEL) event to p when A is set, so p
                        // drops the gesture it was tracking before the list moves under it.
                        if (host.A) {
                            host.A = false;
                            View p = host.p;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent e = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                            p.onTouchEvent(e);
                            e.recycle();
                        }
                        // f is set when the scroller starts. Zero means no start time, and a delta
                        // measured from it would be meaningless.
                        if (scroller.f == 0) {
                            throw new RuntimeException(
                                    "Cannot compute scroll delta before calling start()");
                        }
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float scale = scroller.a(currentTime);
                        // Easing curve 4s(1 - s). It is 0 at s = 0 and s = 1 and peaks at 1 when s
                        // = 0.5. For example, s = 0.25 gives 0.75.
                        float velocity = (((-4.0f * scale) * scale) + (4.0f * scale));
                        // Time since the previous frame. f is moved to now so the next frame
                        // counts only its own interval. With delta 16, velocity 0.75 and d of 2,
                        // the list scrolls by 24; the int cast truncates fractions.
                        long delta = (long) (currentTime - scroller.f);
                        scroller.f = currentTime;
                        float scrollDelta = delta * velocity * scroller.d;

                        host.D.scrollListBy((int) scrollDelta);
                        // Runs again on the next animation frame. The loop stops only through the
                        // else branch below.
                        host.p.postOnAnimation(this);
                    } else {
                        host.B = false;
                    }
                }
            }
            case 10 -> {
                TextInputLayout textInputLayout = (TextInputLayout) target;
                View iconView = textInputLayout.p.t;
                // Jumping drawables right after the click skips the pressed-state animation.
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
            }
            case 11 -> {
                ((S.e_2) target).n(0);
            }
            case 12 -> {
                boolean beforeValid = true;
                boolean afterValid = true;
                int[] columnSorter = new int[] {
                        ((DatePicker) target).H,
                        ((DatePicker) target).G,
                        ((DatePicker) target).I
                };

                for (int i = columnSorter.length - 1; i >= 0; i--) {
                    int index = columnSorter[i];
                    if (index >= 0) {
                        int field = DatePicker.P[i];
                        boolean changed = false;
                        DatePicker host = (DatePicker) target;
                        a0.e_2 item = host.p == null ? null : (a0.e_2) host.p.get(index);
                        // While every field handled so far equals the lower bound L, this column's
                        // minimum comes from L. Once one field differs, the full calendar minimum
                        // of N applies. The maximum follows the same rule with M.
                        if (beforeValid) {
                            int min = host.L.get(field);
                            if (min != item.b) {
                                item.b = min;
                                changed = true;
                            }
                        } else {
                            int min = host.N.getActualMinimum(field);
                            if (min != item.b) {
                                item.b = min;
                                changed = true;
                            }
                        }
                        if (afterValid) {
                            int max = host.M.get(field);
                            if (max != item.c) {
                                item.c = max;
                                changed = true;
                            }
                        } else {
                            int max = host.N.getActualMaximum(field);
                            if (max != item.c) {
                                item.c = max;
                                changed = true;
                            }
                        }

                        // Updated only after this column's bounds are set, so the comparison
                        // affects later columns only.
                        beforeValid = beforeValid & (host.N.get(field) == host.L.get(field));
                        afterValid = afterValid & (host.N.get(field) == host.M.get(field));

                        if (changed) {
                            host.a(columnSorter[i], item);
                        }

                        int currentPosition = columnSorter[i];
                        int selectedPosition = host.N.get(field);
                        a0.e_2 dataByIndex = (a0.e_2) host.p.get(currentPosition);
                        if (dataByIndex.a != selectedPosition) {
                            dataByIndex.a = selectedPosition;
                            VerticalGridView list = (VerticalGridView) host.o.get(currentPosition);
                            if (list != null) {
                                list.setSelectedPosition(
                                        selectedPosition - ((a0.e_2) host.p.get(currentPosition)).b);
                            }
                        }

                    }
                }
            }
            // Only these two exceptions, matched by exact message, are swallowed. Any other
            // exception is rethrown unchanged.
            case 13 -> {
                try {
                    ComponentActivity.i((ComponentActivity) target);
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            }
            case 14 -> {
                synchronized (this) {
                    ((ViewDataBinding) target).mPendingRebind = false;
                }
                // Empties the shared reference queue before deciding whether to bind.
                while (ViewDataBinding.sReferenceQueue.poll() != null) {
                    // discard collected references
                }
                // A detached root defers binding. The listener is removed and then added again so
                // it is never registered twice.
                if (!((ViewDataBinding) target).mRoot.isAttachedToWindow()) {
                    ((ViewDataBinding) target).mRoot.removeOnAttachStateChangeListener(ViewDataBinding.ROOT_REATTACHED_LISTENER);
                    ((ViewDataBinding) target).mRoot.addOnAttachStateChangeListener(ViewDataBinding.ROOT_REATTACHED_LISTENER);
                } else {
                    // If bindings are already running, another pass is requested instead of
                    // re-entering executeBindings. The flag is set around the call so such
                    // re-entry can be detected.
                    if (((ViewDataBinding) target).mIsExecutingPendingBindings) {
                        ((ViewDataBinding) target).requestRebind();
                    } else if (((ViewDataBinding) target).hasPendingBindings()) {
                        ((ViewDataBinding) target).mIsExecutingPendingBindings = true;
                        ((ViewDataBinding) target).executeBindings();
                        ((ViewDataBinding) target).mIsExecutingPendingBindings = false;
                    }
                }
            }
            case 15 -> {
                androidx.fragment.app.e_2 host = (androidx.fragment.app.e_2) target;
                host.b.endViewTransition(host.c);
                host.d.d();
            }
            case 16 -> {
                DialogFragment host = (DialogFragment) target;
                host.mOnDismissListener.onDismiss(host.mDialog);
            }
            case 17 -> {
                ((FragmentManager) target).execPendingActions(true);
            }
            case 18 -> {
                ((p_2) target).C0();
            }
            case 19 -> {
                F_2 host = (F_2) target;
                host.a.w = true;
                host.a.o.requestFocus();
            }
            case 20 -> {
                ((i_2) target).h();
            }
            case 21 -> {
                j_2 host = (j_2) target;
                b2.a_2 client = ((i_2) host.o).c_2;
                // The message is the client's class name followed by the fixed suffix.
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
            }
            case 22 -> {
                // this task kind always fails with a NullPointerException
                throw null;
            }
            case 23 -> {
                RequestManager host = (RequestManager) target;
                // Registers the manager as a listener on its own lifecycle.
                host.lifecycle.addListener(host);
            }
            case 24 -> {
                G.a_2 host = (G.a_2) target;
                ((v_2) host.p).q.b();
            }
            case 25 -> {
                p0_2 host = (p0_2) target;
                // y is cleared before the drawable state is refreshed, so the refresh no longer
                // sees it.
                host.y = null;
                host.drawableStateChanged();
            }
            case 26 -> {
                SearchView.SearchAutoComplete host = (SearchView.SearchAutoComplete) target;
                // Shows the keyboard only when a request is pending, then clears the flag so it is
                // shown once.
                if (host.mHasPendingShowSoftInputRequest) {
                    InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService("input_method");
                    imm.showSoftInput(host, 0);
                    host.mHasPendingShowSoftInputRequest = false;
                }
            }
            case 27 -> {
                Toolbar host = (Toolbar) target;
                ActionMenuView menuView = host.mMenuView;
                // The menu view and its presenter may both be null; in that case nothing happens.
                if (menuView != null) {
                    k.j_2 mc = menuView.mPresenter;
                    if (mc != null) {
                        mc.l();
                    }
                }
            }
            // Takes tasks from c() until it returns null. The lock on the target is held only
            // while choosing the next task, so the task itself runs without it.
            case 28 -> {
                while (true) {
                    k4.a_2 task;
                    synchronized ((k4.d_2) target) {
                        task = ((k4.d_2) target).c();
                    }
                    if (task == null) {
                        return;
                    }
                    k4.c taskQueue = task.a;
                    Y3.e_2.c(taskQueue);
                    // Timing is taken only when FINE logging is on. Otherwise startNs stays -1 and
                    // is never read.
                    boolean logTaskEnds = k4.d_2.i.isLoggable(Level.FINE);
                    long startNs = -1L;
                    if (logTaskEnds) {
                        startNs = System.nanoTime();
                        p4.l_2.c(task, taskQueue, "starting");
                    }
                    try {
                        // On any Throwable this runnable is submitted again before the error
                        // propagates, and the failure is still logged by the finally block.
                        k4.d_2.a((k4.d_2) target, task);
                    } catch (Throwable e) {
                        try {
                            // a crashed task hands the queue over to another thread
                            ((ThreadPoolExecutor) (((k4.d_2) target).g.o)).execute(this);
                            throw e;
                        } finally {
                            if (logTaskEnds) {
                                p4.l_2.c(task, taskQueue, "failed a run in "
                                        + p4.l_2.u(System.nanoTime() - startNs));
                            }
                        }
                    }
                    if (logTaskEnds) {
                        p4.l_2.c(task, taskQueue, "finished run in "
                                + p4.l_2.u(System.nanoTime() - startNs));
                    }
                }
            }
            default -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                ((v_2) target).run();
            }
        }
    }

    /**
     * Always builds task kind 22 with callbackTarget as the target.
     */
    public DispatchRunnable(c2.g source, CallbackTarget callbackTarget) {
        taskKind = 22;
        target = callbackTarget;
    }
}
