/*
 * Loads emoji packages stored in the local database into in-memory caches and keeps them in step
 * with package lists sent by the server. initData reads default packages (resource type "emoji" or
 * empty), then custom, then geng packages, converting each stored row into an Emoji and indexing
 * it in one of three maps. It then rebuilds the favorite, pinned and recent lists by matching
 * stored rows to default emojis by file path, so default emojis must be converted first.
 * updatePackage reloads one package and swaps it into the merged list, the id map and allPackages,
 * while addPackagesFromBean rebuilds allPackages and serverPackages from a server bean, reusing
 * emoji lists already cached under the same package id.
 */
package app.emoji;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.comment.api.data.Emoji;
import com.netease.community.modules.comment.api.emoji.EmojiPackage;
import com.netease.community.modules.comment.emoji.data.EmojiBean;

import app.data2.Emotion;
import app.data2.EmotionList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * 所有的表情管理类
 * 1.负责编辑、管理表情包
 * 2.维护最近表情包
 * 3.负责表情数据管理
 */
public class EmojiCacheManager {
    private final String tag = "EmojiCacheManager";

    /**
     * Keyed by formatted emoji name and filled only by convertDefaultEmojis; the favorite, pinned
     * and recent lists are all looked up here, and addDefaultRecentEmojis looks up bracketed names
     * such as "[赞]", so keys must take that form for those entries to be found.
     */
    private final TreeMap<String, Emoji> emojisByName = new TreeMap<>();
    /**
     * Keyed by group plus "_" plus name, filled by convertGengEmojis; getEmojiByGroupName expects
     * that composite key, e.g. "15_abc".
     */
    private final TreeMap<String, Emoji> emojisByGroupName = new TreeMap<>();
    /**
     * Keyed by group plus "_" plus emoId, filled by convertCustomEmojis; getEmojiByGroupId expects
     * that composite key, e.g. group "12" and emoId 5 give "12_5".
     */
    private final TreeMap<String, Emoji> emojisByGroupId = new TreeMap<>();
    /**
     * Filled by initData and replaced by updatePackage for "emoji" packages; getServerPackages
     * falls back to it while no server list is loaded.
     */
    private final List<EmojiPackage> defaultPackages = new ArrayList<>();
    /**
     * 匹配的正则表达式
     */
    public static String separator = "|";
    /**
     * Holds alternatives such as "\[a\]|\[b\]|" with a trailing separator; each
     * convertDefaultEmojis call that keeps at least one emoji overwrites it, so it reflects the
     * last converted default package.
     */
    private String emojiPattern = "";
    /**
     * Escaped brackets make the regex match a literal "[name]" token rather than a character
     * class.
     */
    public static String emojiTokenFormat = "\\[%s\\]";
    /**
     * Each fixed group has a string form, stored as an Emoji's group, and a long form, used to
     * query database rows of that group.
     */
    public static final String emoji_pinned_package_id = "-101";//置顶表情ID
    private static final long pinned_group = -101L;//固定的置顶表情组
    public static final String emoji_favorite_package_id = "-100";//收藏表情ID
    private static final long favorite_group = -100L;//固定的收藏表情组
    public static final String emoji_group_recent = "-201";//最近表情包ID
    private static final long emoji_recent_group = -201L;//最近表情包ID
    private final List<EmojiPackage> gengPackages = new ArrayList<>();//动态表情包
    private final List<EmojiPackage> customPackages = new ArrayList<>(); //自定义表情包
    private final List<EmojiPackage> serverPackages = new ArrayList<>();//服务器下发的可选中的表情包
    private final List<EmojiPackage> allPackages = new ArrayList<>();//所有表情包
    /**
     * Locally loaded packages in load order (default, custom, geng); shown by getDisplayPackages
     * until a server list fills allPackages.
     */
    private final List<EmojiPackage> mergedPackages = new ArrayList<>(); //合并后的表情包
    /**
     * Only packages with a non-empty emoji list are put here, so an empty custom package is listed
     * but not found by id.
     */
    private final HashMap<Long, EmojiPackage> packagesById = new HashMap<>(); //通过Id查找表情包
    private final ArrayList<Emoji> favoriteEmojis = new ArrayList<>(); //收藏表情
    /**
     * Ordered by Emoji's own comparison, since both initData and loadPinnedEmojis sort it after
     * adding.
     */
    private final LinkedList<Emoji> pinnedEmojis = new LinkedList<>(); // 置顶表情
    private final LinkedList<Emoji> recentEmojis = new LinkedList<>(); //最近表情


    //加载置顶表情
    private void loadPinnedEmojis() {
        // Clearing first lets updatePackage call this again without duplicating pinned entries.
        pinnedEmojis.clear();
        List<Emotion> emotions = EmojiDbUtils.queryEmotionsByGroup(pinned_group);
        if (emotions != null && emotions.size() > 0) {
            for (int i = 0; i < emotions.size(); i++) {
                Emotion emotionTemp = emotions.get(i);
                if (emotionTemp != null) {
                    // Stored pinned rows keep only an image URL, so each row is matched against
                    // every default emoji's file path; rows with no match are dropped.
                    for (String key : emojisByName.keySet()) {
                        Emoji emoji = emojisByName.get(key);
                        if (emoji != null && TextUtils.equals(emotionTemp.getImageUrl(), emoji.getFilePath())) {
                            // A clone is changed so the pinned copy's row id, time and group do
                            // not alter the emoji cached by name.
                            Emoji emojiNew = emoji.clone();
                            emojiNew.setId(emotionTemp.getRowId());
                            emojiNew.setAddTime(emotionTemp.getUpdateTime());
                            emojiNew.setGroup(emoji_pinned_package_id);
                            pinnedEmojis.add(emojiNew);
                            break;
                        }
                    }
                    Collections.sort(pinnedEmojis);
                }
            }
        }
    }

    private static boolean isSamePackage(EmojiPackage emotionList, EmojiPackage ep) {
        return ep.getPackageId().equals(emotionList.getPackageId());
    }

    /**
     * 转换自定义表情，以 group_emoId 为key缓存
     */
    List<Emoji> convertCustomEmojis(List<Emotion> emotions) {
        // Returns null for null or empty input; otherwise a list that can be empty if every row
        // lacks a code, and unlike the other converters no file-existence check is made.
        if (emotions != null && emotions.size() > 0) {
            List<Emoji> emojis = new ArrayList<Emoji>();
            for (int i = 0; i < emotions.size(); i++) {
                Emotion temp = emotions.get(i);
                if (temp == null || temp.getCode() == null) {
                    continue;
                }
                // Strips brackets before formatting, e.g. "[abc]" becomes "abc"; if nothing
                // remains the stored code is left unchanged.
                String name = temp.getCode().replace("[", "").replace("]", "");
                if (!TextUtils.isEmpty(name)) {
                    temp.setCode(EmojiUtils.formatName(name.trim()));
                }
                Emoji emoji = EmojiDbUtils.toEmoji(temp);
                emojis.add(emoji);
                emojisByGroupId.put(emoji.getGroup() + "_" + emoji.getEmoId(), emoji);
            }
            return emojis;
        }
        return null;
    }

    /**
     * 转换默认表情，以表情名为key缓存，并拼接表情匹配的正则
     */
    List<Emoji> convertDefaultEmojis(List<Emotion> emotions) {
        // Rows without an image URL or whose image file is missing are skipped, so they get
        // neither an Emoji nor a pattern entry.
        if (emotions == null || emotions.size() <= 0) {
            return null;
        }
        List<Emoji> emojis = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < emotions.size(); ++i) {
            Emotion temp = emotions.get(i);
            if (temp == null || temp.getCode() == null || TextUtils.isEmpty(temp.getImageUrl()) ||
                    !EmojiUtils.fileExists(temp.getImageUrl())) {
                continue;
            }
            String name = temp.getCode().replace("[", "").replace("]", "");
            //拼接表情匹配的正则
            builder.append(String.format(emojiTokenFormat, name)).append(separator);
            if (!TextUtils.isEmpty(name)) {
                temp.setCode(EmojiUtils.formatName(name.trim()));
            }
            Emoji emoji = EmojiDbUtils.toEmoji(temp);
            emojis.add(emoji);
            // A later emoji with the same name replaces an earlier one in the map, though both
            // stay in the returned list.
            emojisByName.put(emoji.getName(), emoji);
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            // The whole buffer is copied, trailing separator included; getEmojiPattern trims it on
            // read.
            emojiPattern = builder.substring(0, builder.length());
            NTLog.d(tag, "initEmojiData emojiPattern :" + emojiPattern);
        }
        return emojis;
    }

    /**
     * 转换geng表情，以 group_name 为key缓存
     */
    List<Emoji> convertGengEmojis(List<Emotion> emotions) {
        if (emotions != null && emotions.size() > 0) {
            List<Emoji> emojis = new ArrayList<>();
            for (int i = 0; i < emotions.size(); i++) {
                Emotion temp = emotions.get(i);
                if (temp == null || temp.getCode() == null || TextUtils.isEmpty(temp.getImageUrl())
                        || !EmojiUtils.fileExists(temp.getImageUrl())) {
                    continue;
                }
                String name = temp.getCode().replace("[", "").replace("]", "");
                if (!TextUtils.isEmpty(name)) {
                    temp.setCode(EmojiUtils.formatName(name.trim()));
                }
                Emoji emoji = EmojiDbUtils.toEmoji(temp);
                emojis.add(emoji);
                // Same skip rules as default emojis, but indexed by group and name so geng emojis
                // with equal names in different packages do not collide.
                emojisByGroupName.put(emoji.getGroup() + "_" + emoji.getName(), emoji);
            }
            return emojis;
        }
        return null;
    }


    /**
     * 获得所有表情包
     */
    public List<EmojiPackage> getAllPackages() {
        return allPackages;
    }

    /**
     * 所有表情包为空时返回合并后的表情包
     */
    List<EmojiPackage> getDisplayPackages() {
        // allPackages is built by addPackagesFromBean; until it has entries, the locally merged
        // packages are shown instead.
        return allPackages != null && allPackages.size() > 0 ? allPackages : mergedPackages;
    }


    public Emoji getEmojiByGroupId(String groupId) {
        return emojisByGroupId.get(groupId);
    }

    public List<EmojiPackage> getServerPackages() {
        return serverPackages != null && !serverPackages.isEmpty() ? serverPackages : defaultPackages;
    }

    List<EmojiPackage> getDefaultPackages() {
        return defaultPackages;
    }


    String getEmojiPattern() {
        // Drops the final separator, e.g. "\[a\]|\[b\]|" becomes "\[a\]|\[b\]"; returns "" when no
        // default emoji was converted.
        return TextUtils.isEmpty(emojiPattern) ? "" : emojiPattern.substring(0, emojiPattern.length() - 1);
    }

    public Emoji getEmojiByGroupName(String groupName) {
        return emojisByGroupName.get(groupName);
    }

    /**
     * Searches the server-derived allPackages list, whereas getPackageById searches locally loaded
     * packages.
     */
    public EmojiPackage findPackageById(long packageId) {
        for (int i = 0; i < allPackages.size(); i++) {
            if (allPackages.get(i).getPackageId() == packageId) {
                return allPackages.get(i);
            }
        }
        return null;
    }

    public boolean hasPackage(Long packageId) {
        return packagesById.get(packageId) != null;
    }

    public EmojiPackage getPackageById(Long packageId) {
        return packagesById.get(packageId);
    }

    /**
     * The live cached collection is returned, so changes by callers change this cache.
     */
    public List<Emoji> getRecentEmojis() {
        return recentEmojis;
    }

    ArrayList<Emoji> getFavoriteEmojis() {
        return favoriteEmojis;
    }

    public List<Emoji> getPinnedEmojis() {
        return pinnedEmojis;
    }

    TreeMap<String, Emoji> getEmojisByName() {
        return emojisByName;
    }

    void initData() {
        // Default packages are those whose resource type is "emoji" or the empty string.
        List<EmotionList> emotionLists = EmojiDbUtils.queryEmotionListsByType(Arrays.asList("emoji", ""));
        List<Emoji> emojis = null;
        EmotionList emoijiTemp = null;
        if (emotionLists != null && emotionLists.size() > 0) {
            for (int i = 0; i < emotionLists.size(); i++) {
                emoijiTemp = emotionLists.get(i);
                // A package is skipped when the file at its remote path is missing, and also when
                // none of its emojis survive conversion.
                if (emoijiTemp != null && EmojiUtils.fileExists(emoijiTemp.getRemotePath())) {
                    EmojiPackage ep = EmojiDbUtils.toEmojiPackage(emoijiTemp);
                    emojis = convertDefaultEmojis(emoijiTemp.getEmotions());
                    if (emojis != null && !emojis.isEmpty()) {
                        ep.setEmojis(emojis);
                        defaultPackages.add(ep);
                        packagesById.put(ep.getPackageId(), ep);
                    }
                }
            }
            // No list is cleared in this method, so each call appends to what is already cached.
            mergedPackages.addAll(defaultPackages);
        }
        emotionLists = EmojiDbUtils.queryEmotionListsByType(Collections.singletonList("custom"));
        if (emotionLists != null && emotionLists.size() > 0) {
            for (int i = 0; i < emotionLists.size(); i++) {
                emoijiTemp = emotionLists.get(i);
                if (emoijiTemp != null) {
                    EmojiPackage ep = EmojiDbUtils.toEmojiPackage(emoijiTemp);
                    emojis = convertCustomEmojis(emoijiTemp.getEmotions());
                    if (emojis != null && !emojis.isEmpty()) {
                        // Custom emojis are reversed both here and in updatePackage so both paths
                        // keep the same order.
                        Collections.reverse(emojis);
                        ep.setEmojis(emojis);
                        customPackages.add(ep);
                        packagesById.put(ep.getPackageId(), ep);
                    } else {
                        // An empty custom package is still listed and merged but not put into
                        // packagesById, so hasPackage returns false for it.
                        customPackages.add(ep);
                    }
                }
            }
            mergedPackages.addAll(customPackages);
        }
        emotionLists = EmojiDbUtils.queryEmotionListsByType(Collections.singletonList("geng"));
        if (emotionLists != null && emotionLists.size() > 0) {
            for (int i = 0; i < emotionLists.size(); i++) {
                emoijiTemp = emotionLists.get(i);
                if (emoijiTemp != null && EmojiUtils.fileExists(emoijiTemp.getRemotePath())) {
                    EmojiPackage ep = EmojiDbUtils.toEmojiPackage(emoijiTemp);
                    emojis = convertGengEmojis(emoijiTemp.getEmotions());
                    if (emojis != null && !emojis.isEmpty()) {
                        ep.setEmojis(emojis);
                        gengPackages.add(ep);
                        packagesById.put(ep.getPackageId(), ep);
                    }
                }
            }
            mergedPackages.addAll(gengPackages);
        }
        // Favorites use the same file-path matching as pinned emojis but are not sorted, so they
        // keep the order of the query.
        List<Emotion> favoriteList = EmojiDbUtils.queryEmotionsByGroup(favorite_group);
        if (favoriteList != null && favoriteList.size() > 0) {
            for (int i = 0; i < favoriteList.size(); i++) {
                Emotion emotionTemp = favoriteList.get(i);
                if (emotionTemp != null) {
                    for (String key : emojisByName.keySet()) {
                        Emoji emoji = emojisByName.get(key);
                        if (emoji != null && TextUtils.equals(emotionTemp.getImageUrl(), emoji.getFilePath())) {
                            Emoji emojiNew = emoji.clone();
                            emojiNew.setId(emotionTemp.getRowId());
                            emojiNew.setAddTime(emotionTemp.getUpdateTime());
                            emojiNew.setGroup(emoji_favorite_package_id);
                            favoriteEmojis.add(emojiNew);
                            break;
                        }
                    }
                }
            }
        }
        // Called only after default emojis are in emojisByName, since matching depends on that
        // map.
        loadPinnedEmojis();
        List<Emotion> emotions = EmojiDbUtils.queryEmotionsByGroup(emoji_recent_group);
        if (emotions != null && emotions.size() > 0) {
            for (int i = 0; i < emotions.size(); i++) {
                Emotion emotionTemp = emotions.get(i);
                if (emotionTemp != null) {
                    for (String key : emojisByName.keySet()) {
                        Emoji emoji = emojisByName.get(key);
                        if (emoji != null && TextUtils.equals(emotionTemp.getImageUrl(), emoji.getFilePath())) {
                            Emoji emojiNew = emoji.clone();
                            emojiNew.setId(emotionTemp.getRowId());
                            emojiNew.setAddTime(emotionTemp.getUpdateTime());
                            emojiNew.setGroup(emoji_group_recent);
                            recentEmojis.add(emojiNew);
                            break;
                        }
                    }
                    // Sorting after every row keeps the list ordered as it grows; the final order
                    // comes from Emoji's comparison.
                    Collections.sort(recentEmojis);
                }
            }
        } else {
            // Defaults are seeded only when no recent rows are stored; if rows exist but none
            // match, the list stays empty.
            addDefaultRecentEmojis();
        }
    }

    //更新表情包
    public void updatePackage(long packageId) {
        // Only the first list returned is used; queryEmotionLists has already dropped duplicates
        // by list id.
        List<EmotionList> emotionLists = EmojiDbUtils.queryEmotionLists(packageId);
        if (emotionLists != null && emotionLists.size() > 0) {
            EmojiPackage emojiPackage = EmojiDbUtils.toEmojiPackage(emotionLists.get(0));
            List<Emoji> emojis = null;
            if ("geng".equals(emojiPackage.getResourceType())) {
                emojis = convertGengEmojis(emotionLists.get(0).getEmotions());
            } else if ("custom".equals(emojiPackage.getResourceType())) {
                emojis = convertCustomEmojis(emotionLists.get(0).getEmotions());
                if (emojis != null && !emojis.isEmpty()) {
                    Collections.reverse(emojis);
                }
            } else {
                // Any type other than geng or custom is treated as a default package, which also
                // rebuilds pinned emojis and reseeds defaults into recents.
                emojis = convertDefaultEmojis(emotionLists.get(0).getEmotions());
                loadPinnedEmojis();
                addDefaultRecentEmojis();
            }
            // Matching entries in allPackages are updated even when the new emoji list is null or
            // empty.
            for (int i = 0; i < allPackages.size(); i++) {
                if (allPackages.get(i).getPackageId() == packageId) {
                    allPackages.get(i).setPackageName(emojiPackage.getPackageName());
                    allPackages.get(i).setEmojis(emojis);
                }
            }
            if (emojis != null && !emojis.isEmpty()) {
                emojiPackage.setEmojis(emojis);
                // Removing the old entry before adding moves the updated package to the end of
                // mergedPackages.
                mergedPackages.removeIf(ep -> isSamePackage(emojiPackage, ep));
                mergedPackages.add(emojiPackage);
                packagesById.put(emojiPackage.getPackageId(), emojiPackage);
                // Only type "emoji" replaces defaultPackages, and it leaves this package as the
                // only entry; empty-type default packages leave the list unchanged.
                if ("emoji".equals(emojiPackage.getResourceType())) {
                    defaultPackages.clear();
                    defaultPackages.add(emojiPackage);
                }
            }
        }
    }

    public void addPackagesFromBean(EmojiBean emojiPackages) {
        // A fresh server list replaces the one a previous load added.
        serverPackages.clear();
        allPackages.clear();
        // allPackages ends up ordered as server packages, then the custom package, then geng
        // packages; only the first group also goes into serverPackages.
        List<EmojiPackage> emojiPackage = emojiPackages.getEmoticonPackage();
        if (DataUtils.valid(emojiPackage)) {
            for (EmojiPackage ep : emojiPackage) {
                if (packagesById.containsKey(ep.getPackageId())) {
                    // Server packages carry no emojis of their own here, so the locally cached
                    // list for the same id is attached; packages not cached keep whatever the bean
                    // held.
                    ep.setEmojis(packagesById.get(ep.getPackageId()).getEmojis());
                }
                serverPackages.add(ep);
                allPackages.add(ep);
            }
        }
        if (DataUtils.valid(emojiPackages.getCustomEmoticonPackage())) {
            if (packagesById.containsKey(emojiPackages.getCustomEmoticonPackage().getPackageId())) {
                emojiPackages.getCustomEmoticonPackage().setEmojis(packagesById.get(emojiPackages.getCustomEmoticonPackage().getPackageId()).getEmojis());
            }
            allPackages.add(emojiPackages.getCustomEmoticonPackage());
        }

        List<EmojiPackage> gengEmojiPackage = emojiPackages.getGengPackage();
        if (DataUtils.valid(gengEmojiPackage)) {
            for (EmojiPackage ep : gengEmojiPackage) {
                if (packagesById.containsKey(ep.getPackageId())) {
                    ep.setEmojis(packagesById.get(ep.getPackageId()).getEmojis());
                }
                allPackages.add(ep);
            }
        }
    }

    public void addDefaultRecentEmojis() {
        // Names not present in emojisByName are skipped, so fewer than six may be added.
        String[] defalutEmojis = new String[]{"[比心]", "[好的]", "[加1]", "[赞]", "[太6啦]", "[哈哈]"};
        long temp_addTime = System.currentTimeMillis();
        for (int i = 0; i < defalutEmojis.length; i++) {
            Emoji emojiTemp = emojisByName.get(defalutEmojis[i]);
            if (emojiTemp != null) {
                Emoji emojiNew = emojiTemp.clone();
                emojiNew.setId(emojiTemp.getId());
                // Times fall by one millisecond per position so the first name is newest, e.g.
                // with base T "[比心]" gets T and "[哈哈]" gets T-5.
                emojiNew.setAddTime(temp_addTime - i);
                emojiNew.setGroup(EmojiCacheManager.emoji_group_recent);
                // Entries go through EmojiFrequent instead of straight into recentEmojis.
                EmojiFrequent.addToRecent(emojiNew, true);
            }
        }
    }

}
