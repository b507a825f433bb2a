/*
 * Registers a push alias or a set of push tags through JPushInterface, after checking each value
 * against a character pattern. register validates its input for the given type, fills a
 * TagAliasBean and hands it to executeAction, which calls setAlias or setTags. A single shared
 * instance comes from getInstance. register stores the caller's context, which checkAlias then
 * uses for its toast, so the instance keeps the context of the most recent call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class TagAliasManager {

    /**
     * Sequence number handed to JPush. register sets it to 1 for an alias and to defaultAction (2)
     * for tags, and because the instance is shared, the value persists between calls.
     */
    public int action = 1;
    public final int defaultAction = 2;


    private Context context;



    private static TagAliasManager instance;

    /**
     * Lazily creates the instance under a class lock, checking again inside the lock so two first
     * callers don't each build one.
     */
    public static TagAliasManager getInstance() {
        if (instance == null) {
            synchronized (TagAliasManager.class) {
                if (instance == null) {
                    instance = new TagAliasManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     *
     * @param context 上下文
     * @param type    类型
     * @param tags    标签
     * @param alias   别名
     */
    public void register(Context context, String type, List<String> tags, String alias) {
        this.context = context;
        Set<String> tagSet = null;
        boolean isAlias = false;
        // Only the literal types "alias" and "tag" go on; any other string returns without calling
        // JPush.
        switch (type) {
            case "alias":
                alias = checkAlias(alias);
                // checkAlias returns null for a bad format, so in that case register stops here
                // after the toast has been shown.
                if (TextUtils.isEmpty(alias)) return;
                action = 1;
                isAlias = true;
                break;
            case "tag":
                tagSet = filterValidTags(tags);
                Logger.d("你好", "注册" + tagSet);
                // Null means either that there were no non-null tags or that at least one tag was
                // malformed; in both cases nothing is sent.
                if (tagSet == null) return;
                action = defaultAction;
                alias = null;
                break;
            default:
                return;
        }
        TagAliasBean tagAliasBean = new TagAliasBean();
        // The bean's action is always 2, the one case executeAction acts on. The alias-or-tag
        // choice travels in isAliasAction, and the sequence travels in the action field.
        tagAliasBean.action = defaultAction;
        if (isAlias) {
            tagAliasBean.alias = alias;
        } else {
            tagAliasBean.tags = tagSet;
        }
        tagAliasBean.isAliasAction = isAlias;
        executeAction(this.context, action, tagAliasBean);
    }


    /**
     * Collects non-null tags into an insertion-ordered set, which drops duplicates, and one
     * malformed tag rejects the whole list. For example, ["vip", null, "vip"] yields {"vip"},
     * ["vip", "a b"] yields null because of the space, and a list holding only nulls yields null.
     */
    public Set<String> filterValidTags(List<String> tags) {

        Set<String> tagSet = new LinkedHashSet<String>();

        for (String tag : tags) {

            if (tag == null) {
                continue;
            }

            Logger.d("你好", "注册===>" + tag + "====" + isValidFormat(tag));

            if (!isValidFormat(tag)) {
                return null;
            }

            tagSet.add(tag);
        }

        if (tagSet.isEmpty()) {
            return null;
        }

        return tagSet;
    }

    private String checkAlias(String alias) {
        if (!isValidFormat(alias)) {
            alias = null;
            ToastUtils.show(context, "格式不对");
        }
        return alias;
    }

    private boolean isValidFormat(String value) {
        String regex = "^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$";
        return Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * 执行相应的操作
     *
     * @param context      上下文
     * @param sequence     序列号
     * @param tagAliasBean 数据
     */
    private void executeAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            return;
        }
        // A bean whose action is anything other than 2 falls to the empty default branch and sends
        // nothing.
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case 2:
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                default:
            }
        } else {
            switch (tagAliasBean.action) {
                case 2:
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;
                default:
            }
        }
    }

    /**
     * <h1>标签别名javaBean</h1>
     */
    class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        private TagAliasBean() {
        }

        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }


}
