/*
 * Central singleton for emoji packages, wrapping an EmojiCacheManager for in-memory packages and
 * emojis and EmojiDbUtils for stored Emotion and EmotionList rows. load() initializes the cache
 * once, then requests the package list from the server. The response is added to the cache,
 * preloaded or downloaded through EmojiDownloader, and then synced. Syncing is a background task
 * that deletes package folders and database rows whose ids the response no longer names. Red-dot
 * queries combine cached packages with two red-dot managers, and text rendering matches the
 * cache's emoji pattern and swaps each match for an image span.
 */
package app.emoji;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.core.utils.FileUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.community.modules.comment.api.view.LargePlaceholderImageSpan;
import com.netease.community.modules.comment.emoji.data.EmojiBean;
import com.netease.community.modules.comment.emoji.data.EmojiNGDataBean;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import app.cache3.CacheDirectories;
import app.comment.CommentDetailRequest;
import app.data2.Emotion;
import app.data2.EmotionList;
import app.net.volley.ResponseListener;
import gateway.SoftInstanceCache;
import parser.TypedParser;
import request2.Request2;
import request3.JsonBodyRequest;
import volley.VolleyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    private final String tag = "EmojiManager";
    /**
     * Set before initData runs, so later load() calls skip cache setup and only request the list
     * again.
     */
    private boolean initialized = false;
    private final EmojiCacheManager repository;

    /**
     * The holder class is initialized by the JVM on the first getInstance() call, which creates
     * the single instance lazily and exactly once.
     */
    private static class Holder {
        static final EmojiManager INSTANCE = new EmojiManager();
    }

    public static EmojiManager getInstance() {
        return Holder.INSTANCE;
    }

    private EmojiManager() {
        this.repository = new EmojiCacheManager();
    }

    /**
     * Every call issues a network request, even after initialization.
     */
    public void load() {
        if (!initialized) {
            initialized = true;
            repository.initData();
        }
        requestEmojiList();
    }

    /**
     * The transformer runs before the listener, so every package reaching onResponse already
     * carries its resource type.
     */
    private void requestEmojiList() {
        CommentDetailRequest factory = SoftInstanceCache.getInstance(CommentDetailRequest.class);
        Request2 request = factory.buildDetailRequest();

        VolleyManager.addRequest(
                new JsonBodyRequest.JsonBodyRequestFactory<EmojiNGDataBean>(request)
                        .parser(new TypedParser<>(EmojiNGDataBean.class))
                        .listener(new ResponseListener<EmojiNGDataBean>() {
                            @Override
                            public void onResponse(int requestTime, EmojiNGDataBean data) {
                                // A missing body is ignored, and the cache keeps whatever it
                                // already holds.
                                if (data == null || data.getData() == null) return;

                                // Packages go into the cache first, so the downloader and the sync
                                // step below see the new data.
                                repositoryOf(EmojiManager.this).addPackagesFromBean(data.getData());
                                EmojiDownloader.getInstance().preloadPackages(data.getData().getEmoticonPackage(), true);
                                EmojiDownloader.getInstance().preloadPackages(data.getData().getGengPackage(), false);
                                EmojiDownloader.getInstance().addFrequentEmojis(data.getData());
                                // Both result callbacks are empty, so the outcome of the
                                // custom-package download has no effect here.
                                EmojiDownloader.getInstance().downloadPackage(data.getData().getCustomEmoticonPackage(), true, false, new EmojiDownloader.DownloadResultListener() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                                // Pruning runs last, after the response has been stored and
                                // downloads have been started.
                                EmojiManager.getInstance().syncPackageFiles(data.getData());
                            }

                            // Errors are ignored, and previously cached packages stay in use.
                            @Override
                            public void onErrorResponse(int requestTime, VolleyError error) {

                            }
                        }).build()
                        .setTransformer((requestTime, data) -> resolveResourceTypes(requestTime, data))
        );
    }

    /**
     * Tags packages in place and returns the same object. Emoticon packages get "emoji", geng
     * packages get "geng", and the single custom package gets "custom". data itself must be
     * non-null, because it is dereferenced without a check.
     */
    private static EmojiNGDataBean resolveResourceTypes(int requestTime, EmojiNGDataBean data) {
        if (data.getData() != null) {
            if (DataUtils.valid(data.getData().getEmoticonPackage())) {
                for (EmojiPackage bean : data.getData().getEmoticonPackage()) {
                    bean.setResourceType("emoji");
                }
            }
            if (DataUtils.valid(data.getData().getGengPackage())) {
                for (EmojiPackage bean : data.getData().getGengPackage()) {
                    bean.setResourceType("geng");
                }
            }
            if (DataUtils.valid(data.getData().getCustomEmoticonPackage())) {
                data.getData().getCustomEmoticonPackage().setResourceType("custom");
            }
        }
        return data;
    }

    /**
     * Delegates to the repository's updatePackage with the id.
     */
    public void removePackage(long packageId) {
        repository.updatePackage(packageId);
    }

    /**
     * When either red-dot config is still empty, the current packages are saved to it first. The
     * loop then returns true at the first non-custom package whose entrance dot is new or which
     * has a newer version. A null package list gives false.
     */
    public boolean hasRedDot() {
        if (TextUtils.isEmpty(CommonConfigDefault.getEmojiPackageRedDot())) {
            EmojiPackageRedDotManager.INSTANCE.saveRedDot(repository.getAllPackages());
        }
        if (TextUtils.isEmpty(CommonConfigDefault.getEmojiEntranceRedDot())) {
            EmojiEntranceRedDotManager.INSTANCE.saveEntranceRedDot(repository.getAllPackages());
        }
        boolean hasRedDot = false;
        List<EmojiPackage> emojiBeans = repository.getAllPackages();
        if (emojiBeans == null) return hasRedDot;
        for (int i = 0; i < emojiBeans.size(); i++) {
            // Both ids are compared with longValue(), because == on two Long objects compares
            // references rather than values.
            if (EmojiPackage.CUSTOM_PACKAGE_ID.longValue() != emojiBeans.get(i).getPackageId().longValue()) {
                if (EmojiEntranceRedDotManager.INSTANCE.isEntranceRedDotNew(emojiBeans.get(i))
                        || EmojiEntranceRedDotManager.INSTANCE.hasNewVersion(emojiBeans.get(i))) {
                    hasRedDot = true;
                    break;
                }
            }
        }
        return hasRedDot;
    }

    /**
     * Only the first match in the text is checked. The result is true only when the match is a key
     * in the emoji map, equals that emoji's name, and a bitmap can be loaded for it.
     */
    public boolean containsEmoji(String text) {
        String emoticonPattern = repository.getEmojiPattern();
        Matcher matcher = Pattern.compile(emoticonPattern).matcher(text);
        if (TextUtils.isEmpty(emoticonPattern)) {
            return false;
        }
        if (!matcher.find()) {
            return false;
        }
        String group = matcher.group(0);
        TreeMap<String, Emoji> emojis = EmojiManager.getInstance().getEmojiMap();
        if (emojis == null) {
            return false;
        }
        Emoji emoji = emojis.get(group);
        if (emoji == null) {
            return false;
        }
        Bitmap bitmap = null;
        if (TextUtils.equals(group, emoji.getName())) {
            bitmap = EmojiUtils.getEmojiBitmap(emoji);
        }
        return bitmap != null;
    }

    /**
     * The custom package never shows a "new" dot.
     */
    public boolean isPackageNew(EmojiPackage emojiPackage) {
        if (EmojiPackage.CUSTOM_PACKAGE_ID.longValue() == emojiPackage.getPackageId().longValue()) {
            return false;
        }
        return EmojiPackageRedDotManager.INSTANCE.isPackageRedDotNew(emojiPackage);
    }

    /**
     * The custom package never shows an "updated" dot.
     */
    public boolean isPackageUpdated(EmojiPackage emojiPackage) {
        if (EmojiPackage.CUSTOM_PACKAGE_ID.longValue() == emojiPackage.getPackageId().longValue()) {
            return false;
        }
        return EmojiPackageRedDotManager.INSTANCE.hasNewVersion(emojiPackage);
    }

    /**
     * Same seeding as hasRedDot. The result depends only on the first package whose id equals
     * SMALL_EMOJI_PACKAGE_ID, and is false if there is none.
     */
    public boolean hasSmallEmojiRedDot() {
        if (TextUtils.isEmpty(CommonConfigDefault.getEmojiPackageRedDot())) {
            EmojiPackageRedDotManager.INSTANCE.saveRedDot(repository.getAllPackages());
        }
        if (TextUtils.isEmpty(CommonConfigDefault.getEmojiEntranceRedDot())) {
            EmojiEntranceRedDotManager.INSTANCE.saveEntranceRedDot(repository.getAllPackages());
        }
        boolean hasRedDot = false;
        List<EmojiPackage> emojiBeans = repository.getAllPackages();
        if (emojiBeans == null) return hasRedDot;
        for (int i = 0; i < emojiBeans.size(); i++) {
            if (EmojiPackage.SMALL_EMOJI_PACKAGE_ID.longValue() == emojiBeans.get(i).getPackageId().longValue()) {
                // only the first small emoji package decides the result
                hasRedDot = EmojiEntranceRedDotManager.INSTANCE.isEntranceRedDotNew(emojiBeans.get(i))
                        || EmojiEntranceRedDotManager.INSTANCE.hasNewVersion(emojiBeans.get(i));
                break;
            }
        }
        return hasRedDot;
    }

    /**
     * Removes the custom group's emotion rows and list rows from the database, then empties the
     * in-memory custom package found through both lookups.
     */
    public void clearCustomPackage() {
        deleteGroup(EmojiPackage.CUSTOM_PACKAGE_ID);
        deleteGroupFiles(EmojiPackage.CUSTOM_PACKAGE_ID);
        if (EmojiManager.getInstance().getPackageById(EmojiPackage.CUSTOM_PACKAGE_ID) != null) {
            EmojiManager.getInstance().getPackageById(EmojiPackage.CUSTOM_PACKAGE_ID).setEmojis(new ArrayList<>());
        }
        if (EmojiManager.getInstance().getPackageByBoxedId(EmojiPackage.CUSTOM_PACKAGE_ID) != null) {
            EmojiManager.getInstance().getPackageByBoxedId(EmojiPackage.CUSTOM_PACKAGE_ID).setEmojis(new ArrayList<>());
            // The boxed-id lookup also resets the version to 0.
            EmojiManager.getInstance().getPackageByBoxedId(EmojiPackage.CUSTOM_PACKAGE_ID).setVersion(0L);
        }
        NTLog.i(tag, "logoutDelete");
    }

    /**
     * True when the display package list is valid according to DataUtils.valid.
     */
    public boolean hasPackages(boolean ignoreOwnAndPush) {
        return DataUtils.valid(EmojiManager.getInstance().getPackages());
    }

    public boolean containsPackage(Long packageId) {
        return repository.hasPackage(packageId);
    }

    public void markEntranceRead() {
        EmojiEntranceRedDotManager.INSTANCE.saveEntranceRedDot(repository.getAllPackages());
    }

    /**
     * Records the package's version so its package-level dot clears. The custom package is
     * skipped, matching isPackageNew and isPackageUpdated.
     */
    public void markPackageRead(EmojiPackage emojiBean) {
        if (EmojiPackage.CUSTOM_PACKAGE_ID.longValue() == emojiBean.getPackageId().longValue()) {
            return;
        }
        EmojiPackageRedDotManager.INSTANCE.recordVersion(emojiBean);
    }

    /**
     * Only the first server package's version is recorded for the entrance dot. Nothing happens
     * when the list is null or empty.
     */
    public void markFirstPackageRead() {
        if (repository.getServerPackages() != null && repository.getServerPackages().size() > 0) {
            EmojiEntranceRedDotManager.INSTANCE.recordVersion(repository.getServerPackages().get(0));
        }
    }

    /**
     * Mutates and returns the given spannable. Ranges that already carry an ImageSpan are skipped,
     * so calling this again does not stack spans. A match with no map entry ends the whole scan,
     * and later matches stay plain text.
     */
    public Spannable replaceEmojiSpans(@NonNull Spannable spannable) {
        String emoticonPattern = repository.getEmojiPattern();
        Matcher matcher = Pattern.compile(emoticonPattern).matcher(spannable);
        if (TextUtils.isEmpty(emoticonPattern)) {
            return spannable;
        }
        while (matcher.find()) {
            if (DataUtils.valid(spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))) {
                continue;
            }
            String group = matcher.group(0);
            TreeMap<String, Emoji> emojis = EmojiManager.getInstance().getEmojiMap();
            if (emojis == null) {
                return spannable;
            }
            Emoji emoji = emojis.get(group);
            if (emoji == null) {
                return spannable;
            }
            Bitmap bitmap = null;
            // A span is added only when the matched text equals the emoji's name and its bitmap
            // loads. Otherwise the match is left as text and the scan continues.
            if (TextUtils.equals(group, emoji.getName())) {
                bitmap = EmojiUtils.getEmojiBitmap(emoji);
            }
            if (bitmap != null) {
                spannable.setSpan(new LargePlaceholderImageSpan(EmojiUtils.createDrawable(bitmap)),
                        matcher.start(0), matcher.end(0),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * A Spannable argument is changed in place. Any other CharSequence is first copied into a new
     * SpannableString.
     */
    public Spannable toSpannable(@NonNull CharSequence text) {
        Spannable spannable;
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = new SpannableString(text);
        }
        replaceEmojiSpans(spannable);
        return spannable;
    }

    /**
     * Converts the emoji to an Emotion row and saves it.
     */
    public void addEmoji(Emoji emoji) {
        Emotion emotionBean = EmojiDbUtils.toEmotion(emoji);
        EmojiDbUtils.saveEmotion(emotionBean);
    }

    /**
     * Null entries are skipped. Emojis with source type "user" are kept even without a local file,
     * and all others only when their file exists. Qualifying rows are saved in one batch, and
     * nothing is written when none qualify.
     */
    public void addEmojis(List<Emoji> list) {
        List<Emotion> emotionBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Emoji emoji = list.get(i);
            if (emoji != null) {
                if ("user".equals(emoji.getSourceType())
                        || new File(emoji.getFilePath()).exists()) {
                    emotionBeans.add(EmojiDbUtils.toEmotion(emoji));
                }
            }
        }
        if (emotionBeans.size() > 0) {
            EmojiDbUtils.saveEmotions(emotionBeans);
        }
    }

    public void deleteEmojiById(long id) {
        EmojiDbUtils.deleteEmotionsByListId(id);
    }

    public void deleteEmoji(Emoji emoji) {
        EmojiDbUtils.deleteEmotionsByListId(emoji.getEmoId());
    }

    /**
     * Group id 0 is ignored, so no rows are deleted for it.
     */
    public void deleteGroup(long groupId) {
        if (groupId != 0) {
            EmojiDbUtils.deleteEmotionsByGroup(groupId);
        }
    }

    /**
     * Deletes the EmotionList rows of the given group.
     */
    public void deleteGroupFiles(long groupId) {
        EmojiDbUtils.deleteEmotionListsByGroup(groupId);
    }

    /**
     * Static so EmojiFrequent can call it without the instance. It removes Emotion rows matching
     * the group id and the given path.
     */
    public static void deleteEmojiFile(long groupId, String filePath) {
        EmojiDbUtils.deleteEmotionsByGroupAndName(groupId, filePath);
    }

    /**
     * All work runs on a task queued through Core.task(), off the caller's thread.
     */
    public void syncPackageFiles(EmojiBean entity) {
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                // Ids of every package named in the server response; the custom package counts as
                // one.
                Set<Long> valid = new HashSet<>();
                if (DataUtils.valid(entity.getEmoticonPackage())) {
                    for (EmojiPackage bean : entity.getEmoticonPackage()) {
                        valid.add(bean.getPackageId());
                    }
                }
                if (DataUtils.valid(entity.getGengPackage())) {
                    for (EmojiPackage bean : entity.getGengPackage()) {
                        valid.add(bean.getPackageId());
                    }
                }
                if (DataUtils.valid(entity.getCustomEmoticonPackage())) {
                    NTLog.i(tag, "add vallid " + entity.getCustomEmoticonPackage().getPackageId());
                    valid.add(entity.getCustomEmoticonPackage().getPackageId());
                }
                // Built-in default package ids are added only for the folder cleanup. Database
                // pruning below uses just the server ids.
                Set<Long> defaultPackages = new HashSet<>(valid);
                List<EmojiPackage> builds = EmojiManager.getInstance().repository.getDefaultPackages();
                if (DataUtils.valid(builds)) {
                    for (EmojiPackage bean : builds) {
                        defaultPackages.add(bean.getPackageId());
                    }
                }
                // remove package folders whose id is no longer known
                File file = new File(CacheDirectories.getEmojiTempDir());
                File[] children = file.listFiles();
                if (DataUtils.valid(children)) {
                    for (File child : children) {
                        // The folder name is the last path segment, parsed as a package id. For
                        // example, ".../123" gives 123 and is kept if 123 is in the set. A
                        // non-numeric name throws and the folder is left untouched.
                        String[] path = child.getPath().split(File.separator);
                        if (path.length > 0) {
                            try {
                                long id = Long.parseLong(path[path.length - 1]);
                                if (!defaultPackages.contains(id)) {
                                    FileUtils.deleteFile(child);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                defaultPackages.forEach(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        NTLog.i(tag, "vallid id " + aLong);
                    }
                });
                // Removes EmotionList and Emotion rows whose group is neither a server id nor one
                // of the three fixed ids.
                deleteUnusedPackages(valid);
                deleteUnusedGroups(valid);
            }
        }).enqueue();
    }

    public List<EmojiPackage> getPackages() {
        return repository.getDisplayPackages();
    }

    /**
     * Looks up the key "<groupId>_<imageName>"; for example, group "5" and image 12 give "5_12".
     */
    public Emoji getEmoji(String groupId, long imageName) {
        return repository.getEmojiByGroupId(groupId + "_" + imageName);
    }

    public List<EmojiPackage> getPackageList() {
        return repository.getServerPackages();
    }

    /**
     * Linear scan over the name map, returning the first emoji whose file path equals path, or
     * null. The map returned by getEmojiMap() must be non-null here.
     */
    public Emoji findEmojiByPath(String path) {
        TreeMap<String, Emoji> emojis = getEmojiMap();
        for (String key : emojis.keySet()) {
            Emoji emoji = emojis.get(key);
            if (emoji != null && TextUtils.equals(path, emoji.getFilePath())) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * Builds the same "<group>_<image>" key shape as getEmoji, but with a string image name.
     */
    public Emoji findEmoji(String groupId, String imageName) {
        return repository.getEmojiByGroupName(groupId + "_" + imageName);
    }

    public EmojiPackage getPackageById(long id) {
        return repository.findPackageById(id);
    }

    public EmojiPackage getPackageByBoxedId(Long id) {
        return repository.getPackageById(id);
    }

    public List<Emoji> getRecentEmojis() {
        return repository.getRecentEmojis();
    }

    public Emoji getEmojiByName(String name) {
        return repository.getEmojisByName().get(name);
    }

    public ArrayList<Emoji> getEmojiList() {
        return repository.getFavoriteEmojis();
    }

    public List<Emoji> getEmojiValues() {
        return repository.getPinnedEmojis();
    }

    public TreeMap<String, Emoji> getEmojiMap() {
        return repository.getEmojisByName();
    }

    /**
     * Copies the set before adding the fixed ids -100, -101 and -201, so the caller's set is
     * unchanged and those groups always survive. -201 is the group EmojiFrequent gives recent
     * emojis.
     */
    public static void deleteUnusedGroups(Set<Long> valid) {
        Set<Long> finalValid = new HashSet<>(valid);
        finalValid.add(-100L);
        finalValid.add(-101L);
        finalValid.add(-201L);
        EmojiDbUtils.deleteEmotionsNotIn(finalValid);
    }

    /**
     * Same protected ids as deleteUnusedGroups, applied to EmotionList rows.
     */
    public static void deleteUnusedPackages(Set<Long> valid) {
        Set<Long> finalValid = new HashSet<>(valid);
        finalValid.add(-100L);
        finalValid.add(-101L);
        finalValid.add(-201L);
        EmojiDbUtils.deleteEmotionListsNotIn(finalValid);
    }

    /**
     * Static accessor to the private repository, used from the response listener.
     */
    static EmojiCacheManager repositoryOf(EmojiManager emojiManager) {
        return emojiManager.repository;
    }

    /**
     * Converts the package to an EmotionList row and saves it. A null package, or a conversion
     * that yields null, is ignored.
     */
    public void deleteEmojiPackage(EmojiPackage emojiPackage) {
        if (emojiPackage == null) {
            return;
        }
        EmotionList emotionListBean = EmojiDbUtils.toEmotionList(emojiPackage);
        if (emotionListBean == null) {
            return;
        }
        EmojiDbUtils.saveEmotionList(emotionListBean);
    }
}
