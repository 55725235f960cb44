/*
 * A support Fragment base with two ways to build its content. onCreateView prefers afg.a's view
 * and otherwise keeps the super view as containerView. onViewCreated either runs afg.a and
 * onLazyViewCreated inline or hands them to agc.a. In that lazy path the task blocks on
 * activityCreated until onActivityCreated stores the bundle and notifies. setLoading adds or
 * removes the loading view through adn.a, and post, postDelayed and removeCallback forward to adn.
 * onDestroyView detaches the old root by reflection when the root is no longer attached to any
 * window.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import unnamed.afv;
import unnamed.agc;
import unnamed.age;
import unnamed.ago;

@SuppressWarnings("UnusedDeclaration")
class ExFragmentBase extends Fragment implements aew, View.OnClickListener {
    /**
     * Loading view; null makes setLoading a no-op.
     */
    View lazyView;
    /**
     * Chooses the inline or the deferred content path; it must be set before onViewCreated.
     */
    boolean isLazy;
    /**
     * Receives the loading view; it must be non-null whenever lazyView is set and setLoading runs.
     */
    ViewGroup containerView;
    int realViewResId;
    /**
     * Ready flag and monitor shared by onActivityCreated and the lazy task; never reset here.
     */
    final AtomicBoolean activityCreated = new AtomicBoolean(false);
    /**
     * Stored before the flag is set under the lock, so the task reads it after acquiring that
     * lock.
     */
    Bundle activityCreatedBundle;

    public ExFragmentBase() {
        super();
    }

    /**
     * Arguments are set here, before the fragment can be attached.
     */
    public ExFragmentBase(Bundle args) {
        this();

        setArguments(args);
    }

    protected Animation getFadeAnimation(float from, float to, long duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);

        return animation;
    }

    /**
     * Posts through adn.a. Showing detaches the loading view from any old parent, adds it to
     * containerView and fades it from 0 up to endAlpha over 400 ms; hiding removes it without a
     * fade.
     */
    protected void setLoading(final boolean visible, final float endAlpha) {
        adn.a(new Runnable() {
            @Override
            public void run() {
                if (lazyView != null) {
                    if (visible) {
                        Animation animation = getFadeAnimation(0, endAlpha, 400);

                        // addView throws if the child already has a parent, so the view is
                        // detached first.
                        if (lazyView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) lazyView.getParent()).removeView(lazyView);
                        }
                        containerView.addView(lazyView, afv.d().d);
                        lazyView.setVisibility(View.VISIBLE);

                        lazyView.setAnimation(animation);
                        animation.startNow();
                    } else {
                        containerView.removeView(lazyView);
                    }
                }
            }
        });
    }

    /**
     * Uses full opacity as the end alpha.
     */
    protected void setLoading(final boolean visible) {
        setLoading(visible, 1f);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Always runs on the calling thread, before either content path starts.
        onBeforeApplyContent(savedInstanceState);

        if (isLazy) {
            // The task waits on activityCreated, so agc.a must run it away from the thread that
            // delivers onActivityCreated.
            agc.a(new age() {
                @Override
                public void run() {
                    afg.a(ExFragmentBase.this, view, ExFragmentBase.class);
                    onLazyViewCreated(view, savedInstanceState);

                    // The flag is read under the same lock the notify takes, so the notify cannot
                    // be missed. An interrupt ends the wait early and
                    // the stored bundle may still be null.
                    synchronized (activityCreated) {
                        // The wait happens at most once; if the flag was already set, the task
                        // goes on without waiting.
                        if (!activityCreated.get()) {
                            // ha, we can suspend this thread
                            try {
                                activityCreated.wait();
                            } catch (InterruptedException ignore) {
                            }
                        }
                    }

                    // Runs inside the agc.a task, after onLazyViewCreated.
                    onLazyActivityCreated(activityCreatedBundle);

                    adn.a(new Runnable() {
                        @Override
                        public void run() {
                            if (lazyView != null) {
                                try {
                                    lazyView.getParent();
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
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
            // Stored before the signal so the woken task reads it.
            activityCreatedBundle = savedInstanceState;
            synchronized (activityCreated) {
                activityCreated.set(true);
                activityCreated.notify();
            }
        } else {
            // Non-lazy mode calls the hook directly.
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
        // Null when the fragment currently has no view; the cast is unchecked.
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
        // A non-null view from afg.a is used without setMainView.
        View view = afg.a(this, inflater, container);

        if (view == null) {
            // Fragment's default onCreateView returns null, leaving containerView null here unless
            // a subclass supplies a view.
            view = super.onCreateView(inflater, container, savedInstanceState);
            setMainView(view);
        }

        return view;
    }

    /**
     * Hook order: onBeforeApplyContent, then onLazyViewCreated, then onLazyActivityCreated.
     */
    protected void onBeforeApplyContent(Bundle savedInstanceState) {

    }

    protected void onLazyActivityCreated(Bundle savedInstanceState) {
    }

    protected void onLazyViewCreated(View view, Bundle savedInstanceState) {
    }

    public void post(Runnable r) {
        adn.a(r);
    }

    public void postDelayed(Runnable r, long ms) {
        adn.a(r, ms);
    }

    /**
     * Null runnables are ignored; any other runnable is passed to adn.c.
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

    public void setErrorView(View view) {
    }

    public void setMainView(View view) {
        // A non-null view that is not a ViewGroup throws ClassCastException.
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
        // The root is read before the super call and checked after it.
        View view = getView();

        super.onDestroyView();

        // dispatch the detach by reflection if the view is no longer attached to any window
        if (view != null) {
            Object count = ago.a(view.getClass(), "getWindowAttachCount", new Class[0]).a(view);
            // Only an Integer result counts. For example, count 0 triggers the detach dispatch,
            // while 1 or a null or non-Integer result skips it.
            if (count instanceof Integer && ((Integer) count).intValue() == 0) {
                ago.a(view.getClass(), "dispatchDetachedFromWindow", new Class[0]).a(view);
            }
        }
    }
}
