/*
 * A support ListFragment base with the same two content paths as the plain fragment base.
 * onCreateView prefers afg.a's view and otherwise keeps ListFragment's own view as containerView.
 * onViewCreated runs afg.a and onLazyViewCreated inline or in an agc.a task. That task waits on
 * activityCreated until onActivityCreated stores the bundle and notifies, then calls
 * onLazyActivityCreated. Unlike the other bases, setLoading keeps the loading view where it is and
 * fades it in or out, switching between VISIBLE and GONE. onDestroyView dispatches a detach by
 * reflection when the root has no window attachments left.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.adn;
import unnamed.aew;
import unnamed.afg;
import unnamed.agc;
import unnamed.age;
import unnamed.ago;

@SuppressWarnings("UnusedDeclaration")
class ExListFragmentBase extends ListFragment implements aew, View.OnClickListener {
    /**
     * Loading view faded by setLoading; when it is null, setLoading does nothing.
     */
    View lazyView;
    boolean isLazy;
    /**
     * Set by setMainView; setLoading here never uses it.
     */
    ViewGroup containerView;
    int realViewResId;
    /**
     * Ready flag and monitor for the lazy handoff; it is set once and never cleared.
     */
    final AtomicBoolean activityCreated = new AtomicBoolean(false);
    Bundle activityCreatedBundle;

    public ExListFragmentBase() {
        super();
    }

    /**
     * Arguments are attached at construction, before the fragment can be added.
     */
    public ExListFragmentBase(Bundle args) {
        this();

        setArguments(args);
    }

    /**
     * Builds an ease-in-out alpha fade lasting the given milliseconds, with fill enabled on both
     * ends.
     */
    protected Animation getFadeAnimation(float from, float to, long duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);
        // With fill enabled, the alpha below stays applied outside the animation's running time.
        animation.setFillEnabled(true);
        // Keeps the end alpha after the fade, so a view faded to endAlpha below 1 stays at that
        // opacity.
        animation.setFillAfter(true);
        // Applies the start alpha before the fade begins, so no frame shows the view at full
        // opacity first.
        animation.setFillBefore(true);

        return animation;
    }

    /**
     * Posts through adn.a. Calls that match the current state do nothing. A show while already
     * VISIBLE is skipped, and so is a hide while not VISIBLE.
     */
    protected void setLoading(final boolean visible, final float endAlpha) {
        adn.a(new Runnable() {
            @Override
            public void run() {
                if (lazyView != null) {
                    if (visible) {
                        // A second show during a fade-in is skipped, because visibility is already
                        // VISIBLE.
                        if (lazyView.getVisibility() != View.VISIBLE) {
                            Animation animation = getFadeAnimation(0f, endAlpha, 400);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Redundant with the set before the start; it keeps the view
                                    // visible if something hid it during the fade.
                                    lazyView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                            // Set before starting because a view that is not visible does not
                            // draw, so its fade would not show.
                            lazyView.setVisibility(View.VISIBLE);
                            lazyView.startAnimation(animation);
                        }
                    } else {
                        if (lazyView.getVisibility() == View.VISIBLE) {
                            // Fades from endAlpha down to 0 over 400 ms; starting a new animation
                            // on the view replaces any fade still running.
                            Animation animation = getFadeAnimation(endAlpha, 0, 400);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The view stays VISIBLE while fading out and is switched to
                                    // GONE only when the fade ends.
                                    lazyView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            lazyView.startAnimation(animation);
                        }
                    }
                }
            }
        });
    }

    /**
     * Defaults to full opacity.
     */
    protected void setLoading(final boolean visible) {
        setLoading(visible, 1f);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Always runs first, on the calling thread.
        onBeforeApplyContent(savedInstanceState);

        if (isLazy) {
            // The task blocks until onActivityCreated, so agc.a must not run it on the thread that
            // calls onActivityCreated.
            agc.a(new age() {
                @Override
                public void run() {
                    afg.a(ExListFragmentBase.this, view, ExFragmentBase.class);
                    onLazyViewCreated(view, savedInstanceState);

                    // The check sits under the lock the notify takes, so the notify cannot be
                    // missed; an interrupt continues with the stored bundle.
                    synchronized (activityCreated) {
                        if (!activityCreated.get()) {
                            // ha, we can suspend this thread
                            try {
                                activityCreated.wait();
                            } catch (InterruptedException ignore) {
                            }
                        }
                    }

                    // Reached after a notify, an interrupt, or with no wait at all if the flag was
                    // already set.
                    onLazyActivityCreated(activityCreatedBundle);
                }
            });
        } else {
            afg.a(this, view, ExFragmentBase.class);
            onLazyViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (isLazy) {
            // Saved before signalling so the task sees it after taking the lock.
            activityCreatedBundle = savedInstanceState;
            synchronized (activityCreated) {
                activityCreated.set(true);
                activityCreated.notify();
            }
        } else {
            // Without lazy mode the hook runs inline, after onLazyViewCreated.
            onLazyActivityCreated(savedInstanceState);
        }
    }

    /**
     * works like findViewById if findViewById couldn't handle
     *
     * @param resId
     * @param <T>
     * @return view with specified id or null
     */
    public <T extends View> T findViewByIdEx(int resId) {
        // Null when there is currently no fragment view; the cast is unchecked.
        return getView() != null ? (T) getView().findViewById(resId) : null;
    }

    /**
     * works like findViewById(int) if findViewById(int) couldn't handle
     *
     * @param context target android.view.View
     * @param resId   desired view
     * @param <T>     view class
     * @return view with specified id or null
     */
    public <T extends View> T findViewByIdEx(View context, int resId) {
        return (T) (context == null ? null : context.findViewById(resId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from afg.a is kept as is and never stored as containerView.
        View view = afg.a(this, inflater, container);

        if (view == null) {
            // ListFragment builds its own root layout, so this path normally gives containerView a
            // real parent.
            view = super.onCreateView(inflater, container, savedInstanceState);
            setMainView(view);
        }

        return view;
    }

    /**
     * Empty hooks, called in the order onBeforeApplyContent, then onLazyViewCreated, then
     * onLazyActivityCreated.
     */
    protected void onBeforeApplyContent(Bundle savedInstanceState) {

    }

    protected void onLazyActivityCreated(Bundle savedInstanceState) {
    }

    protected void onLazyViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * post and postDelayed forward to the adn.a overloads; the delay is in milliseconds.
     */
    public void post(Runnable r) {
        adn.a(r);
    }

    public void postDelayed(Runnable r, long ms) {
        adn.a(r, ms);
    }

    /**
     * Skips null; any other runnable goes to adn.c.
     */
    public void removeCallback(Runnable r) {
        if (r != null) {
            adn.c(r);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setLoadingView(View view) {
        lazyView = view;
    }

    /**
     * Accepts the view but keeps nothing.
     */
    public void setErrorView(View view) {
    }

    public void setMainView(View view) {
        // Throws ClassCastException when a non-null view is not a ViewGroup.
        containerView = (ViewGroup) view;
    }

    @Override
    public void setLazy(boolean lazy) {
        isLazy = lazy;
    }

    @Override
    public void setRealViewResId(int resId) {
        realViewResId = resId;
    }

    @Override
    public void onDestroyView() {
        // Captured before the super call so the check below works on the root being torn down.
        View view = getView();

        super.onDestroyView();

        // dispatch the detach by reflection if the view is no longer attached to any window
        if (view != null) {
            Object count = ago.a(view.getClass(), "getWindowAttachCount", new Class[0]).a(view);
            // Only an Integer 0 result leads to the detach dispatch; any other count, null or
            // non-Integer result leaves the view alone.
            if (count instanceof Integer && ((Integer) count).intValue() == 0) {
                ago.a(view.getClass(), "dispatchDetachedFromWindow", new Class[0]).a(view);
            }
        }
    }
}
