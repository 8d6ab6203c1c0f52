/*
 * Singleton wrapper around a FragmentManager that swaps or stacks fragments in a container, by
 * default the main activity frame layout. setFragmentManager must be called before any navigation
 * method, since they all use the stored manager. replace swaps the container's fragment without a
 * back-stack entry, while add hides the current fragment and records an entry named by the tag, so
 * that tag can be brought back later.
 */
package com.pelralin.dailycash539.singletonClass;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelralin.dailycash539.R;

import java.lang.reflect.Constructor;

public class FragmentFactory {
    private static FragmentFactory fragmentFactory = new FragmentFactory();

    public static FragmentFactory get() {
        return fragmentFactory;
    }

    private FragmentManager fragmentManager;
    private int defaultView;//預設 ID

    private FragmentFactory() {
        defaultView = R.id.mainActivity_frameLayout;
    }

    public FragmentManager getFm() {
        return fragmentManager;
    }

    public FragmentFactory initialize() {
        try {
            // Swaps the shared instance for a new one whose manager is unset, so
            // setFragmentManager must be called again; it returns the new instance.
            Constructor<FragmentFactory> con = FragmentFactory.class.getDeclaredConstructor();//取得私有建構子
            con.setAccessible(true);//設定可以存取
            fragmentFactory = con.newInstance();//呼叫私有建構子來建立新的實體
        } catch (Exception e) {
            String method = "FragmentFactory.deleteClass()";
            Log.d("error", method+" : "+e.getMessage());
        }
        return fragmentFactory;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void replace(Fragment fragment, String tag) {
        replace(defaultView, fragment, tag);
    }

    public void replace(int view, Fragment replaceFragment, String replaceFragmentTag) {
        // Pops one back-stack entry first; if the container then already holds a fragment with the
        // requested tag, nothing is replaced. The synchronous commit lets the next call find the
        // new fragment at once.
        popBackStackImmediate();

        Fragment topFragment = fragmentManager.findFragmentById(view);

        if(topFragment != null && replaceFragmentTag.equals(topFragment.getTag()))return;

        FragmentTransaction ft = fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(view, replaceFragment, replaceFragmentTag);
        ft.commitNowAllowingStateLoss();// replace stack view with a fragment
    }

    public void add(Fragment addFragment, String addFragmentTag) {
        add(defaultView, addFragment, addFragmentTag);
    }

    public void add(int view, Fragment addFragment, String addFragmentTag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        Fragment topFragment = fragmentManager.findFragmentById(view);
        Fragment backtopFragment = fragmentManager.findFragmentByTag(addFragmentTag);

        // Three cases: the tagged fragment is already on top, so nothing happens; it exists lower
        // down, so the back stack is popped to its entry (flag 0 keeps that entry), it is shown
        // and addFragment is not used; or it is new, so the top is hidden and addFragment is
        // added.
        if (topFragment != null) {
            if(topFragment.equals(backtopFragment)){
                return;
            }else if(backtopFragment != null){
                fragmentManager.popBackStackImmediate(backtopFragment.getTag(),0);
                ft.show(backtopFragment);
                ft.commitAllowingStateLoss();
                return;
            }else {
                ft.hide(topFragment);//隱藏之前的Fragment
            }
        }

        ft.add(view, addFragment, addFragmentTag).addToBackStack(addFragmentTag).commitAllowingStateLoss();// add stack fragment
    }

    public void clearAllFragment(){
        // Each fragment gets its own transaction and errors are ignored, so one failed removal
        // does not stop the rest; back-stack entries are left as they are.
        for (Fragment fragment : fragmentManager.getFragments()) {
            try {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            } catch (Exception e) {
                //忽略移除失敗
            }
        }
    }

    public int getBackStackEntryCount() {
        return fragmentManager.getBackStackEntryCount();
    }

    public void popBackStackImmediate(){
        fragmentManager.popBackStackImmediate();
    }
}
