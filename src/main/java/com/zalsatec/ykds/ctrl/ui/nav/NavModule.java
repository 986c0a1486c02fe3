/*
 * Builds a navigation bar of radio buttons, one per module, and switches fragments in a shared
 * frame as the checked button changes. addFragment walks the modules in order: start modules
 * through the ICustomizeFragment callback, then each ModelParams entry, then end modules. Each
 * module key is resolved to a class name in the string array yk_ctrl_app_nav_module and
 * instantiated by reflection, and the fragment is added hidden and stored under the button's tag,
 * all in one transaction. showFragment, run by the RadioGroup listener set in the constructor,
 * shows the checked button's fragment, hides the rest, swaps icons and sends broadcasts for
 * modules that need data loaded. setCustFragment and setModelParams must be called before
 * addFragment.
 */
package com.zalsatec.ykds.ctrl.ui.nav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branovia.live.R;
import com.branovia.live.utils.BitmapTools;
import com.branovia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.sys.utils.AsyncImageLoader;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NavModule implements RadioGroup.OnCheckedChangeListener {

    /**
     * Start module keys are handed to custFragment instead of being instantiated here.
     */
    private String[] navStaticStartModule = {"module_control"};
    /**
     * End module keys go through addFragmentByKey; none are added unless a caller sets them.
     */
    private String[] navStaticEndModule = {};
    /**
     * Keys whose selection sends the provider or EPG broadcast in showFragment, as checked by
     * isHaveChannel.
     */
    private String[] navIsHaveModule = {"module_content", "module_channel"};

    /**
     * Entries read as "key,class name"; getValueByKey strips the key and comma to get the class to
     * instantiate.
     */
    private List<String> navModule = new ArrayList<String>();
    private List<ModelParams> modelParams = new ArrayList<ModelParams>();
    private String TAG = NavModule.class.getSimpleName();

    private FragmentManager manager;
    /**
     * Opened by addFragment and used by both addFragment overloads, so those overloads expect it
     * to be open when they run.
     */
    private FragmentTransaction transaction;

    private RadioGroup rg;
    private ICustomizeFragment custFragment;
    private Context ctx;
    /**
     * Fragment per button tag, which lets showFragment map a checked button back to its fragment.
     */
    private HashMap<String, Fragment> fragments;
    private Fragment currFragment;

    public static interface ICustomizeFragment {
        void addCustomizeFragment(String key);
    }

    /**
     * Registering this as the group's listener means every check change, including setChecked
     * calls, runs showFragment.
     */
    public NavModule(Context context, RadioGroup rg, FragmentManager fm) {
        this.ctx = context;
        this.rg = rg;
        this.manager = fm;

        navModule = Arrays.asList(context.getResources().getStringArray(
                ResourceManager.getIdByName(context, ResourceManager.array,
                        "yk_ctrl_app_nav_module")));
        fragments = new HashMap<String, Fragment>();

        rg.setOnCheckedChangeListener(this);
    }

    public void setNavStaticModule(String[] navStaticStartModule) {
        this.navStaticStartModule = navStaticStartModule;
    }

    public void setNavStaticEndModule(String[] navStaticEndModule) {
        this.navStaticEndModule = navStaticEndModule;
    }

    public void setModelParams(List<ModelParams> modes) {
        this.modelParams = modes;
    }

    /**
     * Any exception, including one from an unset custFragment, is caught and logged and skips
     * every module after it, but the transaction is still committed with the fragments already
     * added.
     */
    public void addFragment() {
        transaction = manager.beginTransaction();
        try {
            // ADD Static Start Module, Priority from top to bottom
            for (int i = 0, len = navStaticStartModule.length; i < len; i++) {
                String module = navStaticStartModule[i];
                custFragment.addCustomizeFragment(module);
            }
            // ADD Static module in order (include static and content ,channel
            // module)
            for (int i = 0; i < modelParams.size(); i++) {
                ModelParams mp = modelParams.get(i);
                // Local modules are built from their standard model name with a no-arg
                // constructor; link and content modules need the two-string constructor in
                // addFragmentByModel.
                if (mp.getMod_type() == ModelParams.TYPE_LOCAL) {
                    String standardModel = mp.getStandardModel();
                    addFragmentByKey(standardModel);
                } else {
                    addFragmentByModel(mp);
                }
            }
            // ADD Static End Module, Priority from top to bottom
            for (int i = 0, len = navStaticEndModule.length; i < len; i++) {
                String module = navStaticEndModule[i];
                addFragmentByKey(module);
            }
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
        transaction.commit();
    }

    /**
     * The resolved class needs a public no-arg constructor, and the button comes from a layout
     * named after the key, e.g. key module_channel inflates yk_ctrl_rb_module_channel. A key with
     * no entry adds nothing.
     */
    public void addFragmentByKey(String key) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException,
            NoSuchFieldException {
        String value = getValueByKey(key);
        if (!Utility.isEmpty(value)) {
            Class<?> c = Class.forName(value);

            Fragment fragment = (Fragment) c.newInstance();
            addFragment(key, fragment, ResourceManager.getIdByName(ctx,
                    ResourceManager.layout, "yk_ctrl_rb_" + key));
        }
    }

    /**
     * The class must declare a (String, String) constructor: link modules receive their link and
     * name, other modules their content and name.
     */
    public void addFragmentByModel(ModelParams mp)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, IllegalArgumentException,
            InvocationTargetException {
        String value = getValueByKey(mp.getStandardModel());
        if (!Utility.isEmpty(value)) {
            Class<?> c = Class.forName(value);

            Constructor<?> constructor = c.getDeclaredConstructor(String.class,
                    String.class);
            if (mp.getMod_type() == ModelParams.TYPE_LINK) {
                Fragment fragment = (Fragment) constructor.newInstance(
                        mp.getMod_link(), mp.getMod_name());
                addFragment(mp, fragment);
            } else {
                Fragment fragment = (Fragment) constructor.newInstance(
                        mp.getMod_content(), mp.getMod_name());
                addFragment(mp, fragment);
            }
        }
    }

    /**
     * Returns the first entry that starts with key, with key and the comma removed: key
     * module_control on the entry "module_control,a.b.Ctrl" gives "a.b.Ctrl". Null when no entry
     * matches.
     */
    public String getValueByKey(String key) {
        String value = null;
        for (String str : navModule) {
            if (str.startsWith(key)) {
                value = str.replace(key + ",", "");
                return value;
            }
        }
        return value;
    }

    public void addFragment(ModelParams mp, Fragment fragment) {

        // Width 0 with weight 1 gives every button an equal share of the group's width.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                RadioGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        RadioButton rbCtr;
        if (mp.getMod_type() == ModelParams.TYPE_LINK) {
            // Link modules and content modules each inflate their own button layout; the module
            // name becomes both its text and its tag.
            rbCtr = (RadioButton) View.inflate(ctx, ResourceManager
                    .getIdByName(ctx, ResourceManager.layout,
                            "yk_ctrl_rb_module_webview"), null);
        } else {
            rbCtr = (RadioButton) View.inflate(ctx, ResourceManager
                    .getIdByName(ctx, ResourceManager.layout,
                            "yk_ctrl_rb_module_richtext"), null);
        }
        String key = mp.getMod_name();

        rbCtr.setText(key);
        rbCtr.setTag(key);
        // showFragment finds the checked button by this id. A generated id differs from every other
        // button's, including those that RadioGroup generates for buttons inflated without one.
        rbCtr.setId(ViewCompat.generateViewId());

        // The normal icon is fetched only when the module names a picture; otherwise the layout's
        // own drawable stays.
        if (!Utility.isEmpty(mp.getMod_pic())) {
            this.setImage(rbCtr, mp.getMod_pic());
        }
        // The fragment is added to the framelayout container and hidden right away, so nothing
        // shows until showFragment handles a checked id.
        if (fragment != null) {
            fragments.put(key, fragment);
            transaction.add(ResourceManager.getIdByName(ctx,
                    ResourceManager.id, "framelayout"), fragment);
            transaction.hide(fragment);
        }
        rbCtr.setLayoutParams(params);
        rg.addView(rbCtr);
    }

    /**
     * Does nothing when the network is down. The loaded bitmap is scaled to the intrinsic size of
     * play_none, passed through dip2px, and set as the button's top drawable.
     */
    public void setImage(final RadioButton rb, String url) {
        Logger.e(TAG, "url:" + url);
        if (Utility.isNetworkAvailable(ctx)) {
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
            asyncImageLoader.loadBitmap(rb, url, new AsyncImageLoader.ImageCallBack() {
                @Override
                public void imageLoad(View imageView, Bitmap bitmap) {
                    if (!Utility.isEmpty(bitmap)) {
                        Drawable drawable = ctx.getResources().getDrawable(
                                R.drawable.play_none);
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        Bitmap bp = BitmapTools.resizeImage(bitmap,
                                Utility.dip2px(ctx, intrinsicWidth),
                                Utility.dip2px(ctx, intrinsicHeight));
                        drawable = new BitmapDrawable(bp);

                        ((RadioButton) imageView)
                                .setCompoundDrawablesWithIntrinsicBounds(null,
                                        drawable, null, null);
                    }
                }
            });
        }
    }

    /**
     * Same as the module overload, except the button keeps the id and text from its own layout.
     */
    public void addFragment(String key, Fragment fragment, int resId) {

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                RadioGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        RadioButton rbCtr = (RadioButton) View.inflate(ctx, resId, null);

        rbCtr.setTag(key);
        if (fragment != null) {
            fragments.put(key, fragment);
            transaction.add(ResourceManager.getIdByName(ctx,
                    ResourceManager.id, "framelayout"), fragment);
            transaction.hide(fragment);
        }
        rbCtr.setLayoutParams(params);
        rg.addView(rbCtr);
    }

    /**
     * Uses its own transaction, separate from the build transaction, and commits it once every
     * button has been visited.
     */
    public void showFragment(int checkedId) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();

        // Assumes rg holds only the buttons added here. A module that added no button simply has
        // no child to visit.
        int countId = rg.getChildCount();
        for (int i = 0; i < countId; i++) {
            RadioButton button = (RadioButton) rg.getChildAt(i);
            String key = (String) button.getTag();
            // The checked button's fragment is shown and becomes currFragment.
            if (button.getId() == checkedId) {
                String signkey = (String) button.getTag();

                currFragment = fragments.get(key);
                fragmentTransaction.show(fragments.get(key));

                button.setChecked(true);

                Intent it = new Intent();

                // Channel and content modules need a provider: with no provider object stored the
                // provider broadcast is sent, otherwise EPG loading starts.
                if (isHaveChannel(key)) {
                    String Obj = YKanDataUtils.getProviderObj(ctx);
                    if (Utility.isEmpty(Obj)) {
                        it.setAction("com.zalsatec.ykds.ctrl.ui.act.provider");
                        ctx.sendBroadcast(it);
                    } else {
                        it.setAction("com.zalsatec.ykds.ctrl.ui.act.loading_epg");
                        ctx.sendBroadcast(it);
                    }
                }
                // One Intent is reused, so each sendBroadcast carries the action set just before
                // it.
                for (int j = 0; j < modelParams.size(); j++) {
                    ModelParams mod = modelParams.get(j);
                    if (mod.getMod_type() == ModelParams.TYPE_CONTENT
                            && key.equals(mod.getMod_name())) {
                        it.setAction("com.zalsatec.ykds.ctrl.ui.act.loading_richtext");
                        ctx.sendBroadcast(it);
                    }
                    if (!(mod.getMod_type() == ModelParams.TYPE_LOCAL)
                            && key.equals(mod.getMod_name())
                            && !Utility.isEmpty(mod.getMod_pic_selected())) {
                        this.setImage(button, mod.getMod_pic_selected());
                    }
                    if (mod.getMod_name().equals(signkey)
                            && mod.getMod_type() == ModelParams.TYPE_LINK) {
                        String url = mod.getMod_link();
                        Logger.e(TAG, "taobaourl:" + url);
                        if (UiUtility.istaobao(url)
                                && Utility.isAppInstalled(ctx,
                                        "com.taobao.taobao")) {
                            Logger.e("Taobao", "have taobao");
                            String schema = url.split("://")[0];
                            url = "taobao" + url.substring(schema.length());
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        }
                    }
                }
            } else {
                // Unchecked buttons get their normal module icon back and have their fragment
                // hidden.
                for (int j = 0; j < modelParams.size(); j++) {
                    ModelParams mod = modelParams.get(j);
                    if (!(mod.getMod_type() == ModelParams.TYPE_LOCAL)
                            && key.equals(mod.getMod_name())
                            && !Utility.isEmpty(mod.getMod_pic())) {
                        this.setImage(button, mod.getMod_pic());
                    }
                }
                fragmentTransaction.hide(fragments.get(key));
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(checkedId);
    }

    /**
     * True only when Utility.isEmpty reports modelParams as non-empty and key equals one of
     * navIsHaveModule, so module_channel gives false before any model params are set.
     */
    public boolean isHaveChannel(String key) {
        boolean result = false;
        if (!Utility.isEmpty(this.modelParams)) {
            for (int i = 0; i < navIsHaveModule.length; i++) {
                if (navIsHaveModule[i].equals(key)) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Must be set before addFragment, which calls it for every start module.
     */
    public void setCustFragment(ICustomizeFragment custFragment) {
        this.custFragment = custFragment;
    }

    /**
     * Null until a button has been checked.
     */
    public Fragment getCurrFragment() {
        return currFragment;
    }
}
