package com.netease.community;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import app.res.LayoutRes2;

/**
 * Maps each data-bound layout resource id to a small internal number from 1 to 500, held in one
 * SparseIntArray. The internal numbers are unique and consecutive. Within this class, a resource
 * id is linked to its number only by the put calls below, so a constant and its put must be
 * changed together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1, not 0. SparseIntArray.get(key) returns 0 for a key that was never put,
   * so 0 must stay unassigned. That keeps "this layout has no entry" apart from "this layout has
   * entry N". Giving any layout the value 0 would make it look absent.
   */
  private static final int LAYOUT_ACTIVITYCOMPONENTSHOWCASE = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ALBUMACTIVITYALBUM = 3;

  private static final int LAYOUT_ALBUMACTIVITYALBUMNEW = 4;

  private static final int LAYOUT_ALBUMFRAGMENTALBUMGALLERY = 5;

  private static final int LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW = 6;

  private static final int LAYOUT_ALBUMPUBLISHEDITFRAGMENT = 7;

  private static final int LAYOUT_BASELISTBYVMPAGELAYOUT = 8;

  private static final int LAYOUT_BASESEARCHFRAGMENTLAYOUT = 9;

  private static final int LAYOUT_BASEWIDGETSNAMEAUTH = 10;

  private static final int LAYOUT_BIZADDEVALIBLAYOUT = 11;

  private static final int LAYOUT_BIZATUSERSELECTITEMLAYOUT = 12;

  private static final int LAYOUT_BIZCHATFILEDETAIL = 13;

  private static final int LAYOUT_BIZCHATLISTPOPUPLAYOUT = 14;

  private static final int LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT = 15;

  private static final int LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT = 16;

  private static final int LAYOUT_BIZCOMMENTMENULAYOUT = 17;

  private static final int LAYOUT_BIZCOMMENTREWARDLAYOUT = 18;

  private static final int LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT = 19;

  private static final int LAYOUT_BIZCOMPANYADDLAYOUT = 20;

  private static final int LAYOUT_BIZCOMPANYSELECTORLAYOUT = 21;

  private static final int LAYOUT_BIZCOUNTRYSELECTORLAYOUT = 22;

  private static final int LAYOUT_BIZDATESELECTORLAYOUT = 23;

  private static final int LAYOUT_BIZDEADLINEDATESELECTORLAYOUT = 24;

  private static final int LAYOUT_BIZDETAILCOMP = 25;

  private static final int LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT = 26;

  private static final int LAYOUT_BIZENCYINFOVIEW = 27;

  private static final int LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT = 28;

  private static final int LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT = 29;

  private static final int LAYOUT_BIZFAVCOLLECTIONLISTITEM = 30;

  /**
   * This is 31 and comes before the "favorite" layouts at 32. The resource name "biz_fav_topic..."
   * has an underscore where "biz_favorite..." has an "o". The underscore (0x5F) sorts before "o"
   * (0x6F), so "fav_" is placed first.
   */
  private static final int LAYOUT_BIZFAVTOPICLISTITEM = 31;

  /**
   * 32 through 34 follow 31 only because of the underscore ordering. By the constant names alone,
   * "FAVORITE" would sort after "FAVTOPIC" anyway, so here both orders agree.
   */
  private static final int LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT = 32;

  private static final int LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT = 33;

  private static final int LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT = 34;

  private static final int LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT = 35;

  private static final int LAYOUT_BIZHIVEADMINUSERITEMLAYOUT = 36;

  private static final int LAYOUT_BIZHIVEADMINUSERLAYOUT = 37;

  private static final int LAYOUT_BIZHIVEBOARDITEMLAYOUT = 38;

  private static final int LAYOUT_BIZHIVEBOARDLISTLAYOUT = 39;

  private static final int LAYOUT_BIZHIVEGUIDELAYOUT = 40;

  private static final int LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT = 41;

  private static final int LAYOUT_BIZHIVEINTROLAYOUT = 42;

  private static final int LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT = 43;

  private static final int LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT = 44;

  private static final int LAYOUT_BIZIMGROUPCHATJOINFORQUSTION = 45;

  private static final int LAYOUT_BIZIMGROUPMEMBERITEM = 46;

  private static final int LAYOUT_BIZIMMERSIVECOLLECTIONCOMP = 47;

  private static final int LAYOUT_BIZIMMERSIVEVOTECOMP = 48;

  private static final int LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE = 49;

  private static final int LAYOUT_BIZJOINHIVELISTITEMLAYOUT = 50;

  private static final int LAYOUT_BIZJOINHIVELISTLAYOUT = 51;

  private static final int LAYOUT_BIZLARGEEMOJILAYOUT = 52;

  private static final int LAYOUT_BIZLISTENCYENTRYMEDIAVIEWLAYOUT = 53;

  private static final int LAYOUT_BIZLISTENCYNAMEVIEWLAYOUT = 54;

  private static final int LAYOUT_BIZLOGINCOUNTRYSELECTITEMLAYOUT = 55;

  private static final int LAYOUT_BIZLOGINCOUNTRYSELECTORLAYOUT = 56;

  private static final int LAYOUT_BIZMAJORLISTLAYOUT = 57;

  private static final int LAYOUT_BIZMAJORSELECTORLAYOUT = 58;

  private static final int LAYOUT_BIZMESSAGESUBTABITEM = 59;

  private static final int LAYOUT_BIZOWNLOCATIONSELECTORLAYOUT = 60;

  private static final int LAYOUT_BIZOWNTIMESELECTORLAYOUT = 61;

  private static final int LAYOUT_BIZPASTERATUSERFRAGMENT = 62;

  private static final int LAYOUT_BIZPASTERATUSERLISTVIEW = 63;

  private static final int LAYOUT_BIZPASTERATUSERVIEW = 64;

  private static final int LAYOUT_BIZPUBLISHADDCOMMENTREWARDLAYOUT = 65;

  private static final int LAYOUT_BIZPUBLISHADDDRAWPRIZEITEMLAYOUT = 66;

  private static final int LAYOUT_BIZPUBLISHADDDRAWPRIZELAYOUT = 67;

  private static final int LAYOUT_BIZPUBLISHADDPRIZEITEM = 68;

  private static final int LAYOUT_BIZPUBLISHATUSERSELECTITEMLAYOUT = 69;

  private static final int LAYOUT_BIZPUBLISHGAMEIMAGESELECTPANELLAYOUT = 70;

  private static final int LAYOUT_BIZPUBLISHLAYOUT = 71;

  private static final int LAYOUT_BIZPUBLISHLOCATIONSELECTITEMLAYOUT = 72;

  private static final int LAYOUT_BIZPUBLISHLOCATIONSELECTORLAYOUT = 73;

  private static final int LAYOUT_BIZPUBLISHLONGTEXTTEMPLATEGENERATEVIEW = 74;

  private static final int LAYOUT_BIZPUBLISHMORETOOLSLAYOUT = 75;

  private static final int LAYOUT_BIZPUBLISHPICSELECTFRAGMENTLAYOUT = 76;

  private static final int LAYOUT_BIZPUBLISHPKCREATELAYOUT = 77;

  private static final int LAYOUT_BIZPUBLISHPRIVATECHATTEXTSELECT = 78;

  private static final int LAYOUT_BIZPUBLISHREADERPREVIEWLAYOUT = 79;

  private static final int LAYOUT_BIZPUBLISHROUTERLAYOUT = 80;

  private static final int LAYOUT_BIZPUBLISHSCOREOBJSEARCHITEMLAYOUT = 81;

  private static final int LAYOUT_BIZPUBLISHSEARCHSCOREOBJLAYOUT = 82;

  private static final int LAYOUT_BIZPUBLISHTEXTIMAGEEDITFRAGMENTLAYOUT = 83;

  private static final int LAYOUT_BIZPUBLISHTEXTIMAGEGENERATEVIEW = 84;

  private static final int LAYOUT_BIZPUBLISHVISIBLERANGESELECTORLAYOUT = 85;

  private static final int LAYOUT_BIZPUBLISHVOTECREATELAYOUT = 86;

  private static final int LAYOUT_BIZPUBLISHVOTEOPTIONITEM = 87;

  private static final int LAYOUT_BIZPUBLISHVOTEPKPANELLAYOUT = 88;

  private static final int LAYOUT_BIZRANGETIMESELECTORLAYOUT = 89;

  private static final int LAYOUT_BIZRANKCOLLECTIONFRAGMENTLAYOUT = 90;

  private static final int LAYOUT_BIZRANKDETAILFRAGMENTLAYOUT = 91;

  private static final int LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM = 92;

  /**
   * 93 directly follows 92 because "biz_rank_detail_scoreobj_list_item" is a prefix of
   * "..._list_item2". A shorter name that is a prefix of a longer one sorts first.
   */
  private static final int LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM2 = 93;

  private static final int LAYOUT_BIZRANKEVALIBENTRYITEM = 94;

  private static final int LAYOUT_BIZRANKLISTFRAGMENTLAYOUT = 95;

  private static final int LAYOUT_BIZRANKLISTITEM = 96;

  private static final int LAYOUT_BIZRANKTOPICFRAGMENTLAYOUT = 97;

  private static final int LAYOUT_BIZRANKTOPICLISTFRAGMENTLAYOUT = 98;

  private static final int LAYOUT_BIZSCHOOLSELECTORLAYOUT = 99;

  /**
   * This is 100 and comes before "biz_scoreobj_create_layout" at 101, even though the constant
   * names suggest the opposite. The resource name is "biz_score_object...", and the underscore
   * after "score" sorts before the "o" of "scoreobj".
   */
  private static final int LAYOUT_BIZSCOREOBJECTDETAILFRAGMENTLAYOUT = 100;

  /**
   * 101 and 102 share the resource prefix "biz_scoreobj_". Both come after 100 because "score_"
   * sorts before "scoreo".
   */
  private static final int LAYOUT_BIZSCOREOBJCREATELAYOUT = 101;

  private static final int LAYOUT_BIZSCOREOBJMOREPANELLAYOUT = 102;

  /**
   * This is 103 and follows 102. The resource name reads "biz_scorobj" with no "e", and "scoro"
   * sorts after "score" because "o" comes after "e".
   */
  private static final int LAYOUT_BIZSCOROBJSCOREPANELLAYOUT = 103;

  private static final int LAYOUT_BIZSELECTATUSERLAYOUT = 104;

  private static final int LAYOUT_BIZSELECTHIVELAYOUT = 105;

  private static final int LAYOUT_BIZSELECTLOCATIONLAYOUT = 106;

  private static final int LAYOUT_BIZSELECTMOODLAYOUT = 107;

  private static final int LAYOUT_BIZSHAREDISLIKEFRAGMENTLAYOUT = 108;

  private static final int LAYOUT_BIZSNSSELECTLAYOUT = 109;

  private static final int LAYOUT_BIZSQUARELISTFRAGMENTLAYOUT = 110;

  private static final int LAYOUT_BIZSQUARELISTITEM = 111;

  private static final int LAYOUT_BIZTOPBARGROUPCHATTITLE = 112;

  private static final int LAYOUT_BIZTOPICDETAILCHILDCONTIANER = 113;

  private static final int LAYOUT_BIZTOPICDETAILMAIN = 114;

  private static final int LAYOUT_BIZVERIFYEXAMPLELAYOUT = 115;

  private static final int LAYOUT_BIZVERIFYINFOLAYOUT = 116;

  private static final int LAYOUT_BIZVERIFYLAYOUT = 117;

  /**
   * This is 118 and comes before the step-2 layout at 119. The resource names are
   * "biz_verify_step3_layout" and "biz_verify_step_2_layout". The digit "3" (0x33) sorts before
   * the underscore (0x5F), so step3 is numbered first.
   */
  private static final int LAYOUT_BIZVERIFYSTEP3LAYOUT = 118;

  /**
   * 119 is tied to the resource "biz_verify_step_2_layout", which has an extra underscore that the
   * constant name hides. Reordering these two by the digits would break the put for this key.
   */
  private static final int LAYOUT_BIZVERIFYSTEP2LAYOUT = 119;

  private static final int LAYOUT_BIZWALLETBINDALIPAYLAYOUT = 120;

  private static final int LAYOUT_BIZWALLETBINDDIALOG = 121;

  private static final int LAYOUT_BIZWALLETBINDINFOLAYOUT = 122;

  private static final int LAYOUT_BIZWALLETBINDTEXTLAYOUT = 123;

  private static final int LAYOUT_BIZWALLETCASHOUTMANAGEMENTLAYOUT = 124;

  private static final int LAYOUT_BIZWALLETTAXTIPDIALOG = 125;

  private static final int LAYOUT_CHATCREAMBASEITEMLAYOUT = 126;

  private static final int LAYOUT_CHATCREAMIMGHOLDERLAYOUT = 127;

  private static final int LAYOUT_CHATCREAMTEXTHOLDERLAYOUT = 128;

  private static final int LAYOUT_CHATGROUPCREATEDJOINEDTAB = 129;

  private static final int LAYOUT_CHATQUICKREPLYEMOJIPANEL = 130;

  private static final int LAYOUT_COLLECTIONDETAILHEADCOMP = 131;

  private static final int LAYOUT_COLLECTIONNOTECOMP = 132;

  private static final int LAYOUT_COLLECTIONNOTELISTHOLDERITEM = 133;

  private static final int LAYOUT_COMMENTDRAWPRIZECOMP = 134;

  private static final int LAYOUT_COMMENTDRAWPRIZEIMMERCOMP = 135;

  private static final int LAYOUT_COMMENTREWARDCOMP = 136;

  private static final int LAYOUT_COMMENTREWARDIMMERSIVECOMP = 137;

  private static final int LAYOUT_DIALOGPUBLISHDECLARATIONINTERCEPT = 138;

  private static final int LAYOUT_DISCOVERACTIVITYITEM = 139;

  private static final int LAYOUT_EVALIBENTRYITEMCOMP = 140;

  private static final int LAYOUT_EVALIBLABELLISTVIEW = 141;

  private static final int LAYOUT_EVALIBLABELVIEW = 142;

  /**
   * This is 143, the last of the "eva_lib_" names. The next number goes to
   * "evalib_detail_head_comp" because "eva_" sorts before "eval".
   */
  private static final int LAYOUT_EVALIBSCROLLLABELVIEW = 143;

  /**
   * 144 comes after all four "eva_lib_" layouts (140 to 143) for the same underscore reason. The
   * constant names alone would put "EVALIBDETAIL" before "EVALIBENTRY".
   */
  private static final int LAYOUT_EVALIBDETAILHEADCOMP = 144;

  private static final int LAYOUT_FILTERDIALOGITEM = 145;

  private static final int LAYOUT_FILTERDIALOGVIEW = 146;

  private static final int LAYOUT_FRAGMENTAIRECORD = 147;

  private static final int LAYOUT_FRAGMENTAIREFINETEXTEDIT = 148;

  private static final int LAYOUT_FRAGMENTAUDIORECOGNIZEPREVIEW = 149;

  private static final int LAYOUT_FRAGMENTBINDNEWPHONECONFLICT = 150;

  private static final int LAYOUT_FRAGMENTBINDNEWPHONENUMBER = 151;

  private static final int LAYOUT_FRAGMENTCHANGEBIND = 152;

  private static final int LAYOUT_FRAGMENTCHATLISTSTATE = 153;

  private static final int LAYOUT_FRAGMENTCHATMEDIALIST = 154;

  private static final int LAYOUT_FRAGMENTCLAWCHATSETTINGS = 155;

  private static final int LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO = 156;

  private static final int LAYOUT_FRAGMENTCLAWPERSONALITYEDIT = 157;

  private static final int LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT = 158;

  private static final int LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT = 159;

  private static final int LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT = 160;

  private static final int LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW = 161;

  private static final int LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT = 162;

  private static final int LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT = 163;

  private static final int LAYOUT_FRAGMENTDISSATISFACTIONPOPUP = 164;

  private static final int LAYOUT_FRAGMENTDRAFT = 165;

  private static final int LAYOUT_FRAGMENTFONTSCALESETTING = 166;

  private static final int LAYOUT_FRAGMENTGROUPALBUMGALLERY = 167;

  private static final int LAYOUT_FRAGMENTHIVE = 168;

  private static final int LAYOUT_FRAGMENTHIVEDETAILLAYOUT = 169;

  private static final int LAYOUT_FRAGMENTHIVEJOINAPPLYLIST = 170;

  private static final int LAYOUT_FRAGMENTHIVESQUARE = 171;

  private static final int LAYOUT_FRAGMENTIMFILECLEAN = 172;

  private static final int LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW = 173;

  private static final int LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT = 174;

  private static final int LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION = 175;

  private static final int LAYOUT_FRAGMENTIMGROUPSETADMINS = 176;

  private static final int LAYOUT_FRAGMENTIMGROUPWELCOMEWORD = 177;

  /**
   * This is 178 and comes before "fragment_immersive_video_more_action" at 179. "im_" sorts before
   * "imm" because the underscore sorts before "m".
   */
  private static final int LAYOUT_FRAGMENTIMMSGNOTIFYSETTING = 178;

  /**
   * 179 follows every "fragment_im_" entry, 172 through 178. The same underscore rule places
   * "immersive" after the whole "im_" group.
   */
  private static final int LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION = 179;

  private static final int LAYOUT_FRAGMENTLOCATIONTEST = 180;

  private static final int LAYOUT_FRAGMENTLOGIN = 181;

  /**
   * 182 and 183 are "fragment_main_message_tab" and "fragment_main_msg_tab". They are two separate
   * resources with separate numbers. "me" sorts before "ms", which gives the order.
   */
  private static final int LAYOUT_FRAGMENTMAINMESSAGETAB = 182;

  private static final int LAYOUT_FRAGMENTMAINMSGTAB = 183;

  private static final int LAYOUT_FRAGMENTMAINTABHOME = 184;

  private static final int LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE = 185;

  private static final int LAYOUT_FRAGMENTMAINTABPC = 186;

  private static final int LAYOUT_FRAGMENTMAINTABSQUARE = 187;

  private static final int LAYOUT_FRAGMENTMEDIAPREVIEW = 188;

  private static final int LAYOUT_FRAGMENTMEDIAPREVIEWNEW = 189;

  private static final int LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT = 190;

  private static final int LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT = 191;

  private static final int LAYOUT_FRAGMENTNONAGEACTIVATE = 192;

  private static final int LAYOUT_FRAGMENTNONAGEDEACTIVATE = 193;

  private static final int LAYOUT_FRAGMENTNONAGEDOCUMENTATION = 194;

  private static final int LAYOUT_FRAGMENTNONAGEFORGETPASSWORD = 195;

  private static final int LAYOUT_FRAGMENTNONAGEMODE = 196;

  private static final int LAYOUT_FRAGMENTNOTEPREVIEW = 197;

  private static final int LAYOUT_FRAGMENTPRIVACYDIALOG = 198;

  private static final int LAYOUT_FRAGMENTPROFILE = 199;

  private static final int LAYOUT_FRAGMENTPROFILEEDITTEXT = 200;

  private static final int LAYOUT_FRAGMENTPROFILEEDITVERIFY = 201;

  /**
   * This is 202 and comes before "fragment_profile_img_preview" at 203. "im_" sorts before "img"
   * because the underscore sorts before "g".
   */
  private static final int LAYOUT_FRAGMENTPROFILEIMSWITCH = 202;

  private static final int LAYOUT_FRAGMENTPROFILEIMGPREVIEW = 203;

  private static final int LAYOUT_FRAGMENTPUBLISHADVANCEDOWNSTATEMENT = 204;

  private static final int LAYOUT_FRAGMENTRECENTUSERS = 205;

  private static final int LAYOUT_FRAGMENTRECORDCAPTURETIMELIST = 206;

  private static final int LAYOUT_FRAGMENTRECORDDETAIL = 207;

  private static final int LAYOUT_FRAGMENTRECORDLIST = 208;

  private static final int LAYOUT_FRAGMENTRECORDPUBLISHEDIT = 209;

  private static final int LAYOUT_FRAGMENTSELFPRIVATEREC = 210;

  private static final int LAYOUT_FRAGMENTSHARESELECTGROUPCHAT = 211;

  private static final int LAYOUT_FRAGMENTSHOWCASEANIMATION = 212;

  private static final int LAYOUT_FRAGMENTSHOWCASECOMMONUI = 213;

  private static final int LAYOUT_FRAGMENTSHOWCASEIMAGE = 214;

  private static final int LAYOUT_FRAGMENTSHOWCASEINPUT = 215;

  private static final int LAYOUT_FRAGMENTSHOWCASELAYOUT = 216;

  private static final int LAYOUT_FRAGMENTSHOWCASELIST = 217;

  private static final int LAYOUT_FRAGMENTSHOWCASEPROGRESS = 218;

  private static final int LAYOUT_FRAGMENTSHOWCASETABNAV = 219;

  private static final int LAYOUT_FRAGMENTSHOWCASETEXT = 220;

  private static final int LAYOUT_FRAGMENTSHOWCASETHEME = 221;

  private static final int LAYOUT_FRAGMENTSHOWCASEUTILITY = 222;

  private static final int LAYOUT_FRAGMENTSPEECH = 223;

  private static final int LAYOUT_FRAGMENTSTORAGESPACE = 224;

  private static final int LAYOUT_FRAGMENTSWITCHACCOUNT = 225;

  private static final int LAYOUT_FRAGMENTTEST = 226;

  private static final int LAYOUT_FRAGMENTTESTACCOUNT = 227;

  private static final int LAYOUT_FRAGMENTTRANSFERDOWNLOAD = 228;

  private static final int LAYOUT_FRAGMENTTRANSFERLIST = 229;

  private static final int LAYOUT_FRAGMENTTRANSFERUPLOAD = 230;

  private static final int LAYOUT_FRAGMENTVERIFYPHONENUM = 231;

  private static final int LAYOUT_FRAGMENTVERIFYPHONENUMUNAVAILABLE = 232;

  private static final int LAYOUT_FRAGMENTVOICECHAT = 233;

  private static final int LAYOUT_FRAGMENTWIDGETADD = 234;

  private static final int LAYOUT_GIFTPANELFRAGMENT = 235;

  private static final int LAYOUT_GIFTWALL = 236;

  private static final int LAYOUT_GROUPADDMEMBERSPAGE = 237;

  private static final int LAYOUT_GROUPFILEPAGELAYOUT = 238;

  private static final int LAYOUT_GROUPMEMBERSMANAGERLAYOUT = 239;

  private static final int LAYOUT_GROUPPHOTOCONTAINERLAYOUT = 240;

  private static final int LAYOUT_GROUPREMOVEMEMBERSPAGE = 241;

  private static final int LAYOUT_HIVEACTIVITYCOMP = 242;

  private static final int LAYOUT_HIVEDETAILHEADCOMP = 243;

  private static final int LAYOUT_HIVEJOINCOMP = 244;

  private static final int LAYOUT_HIVEJOINFLOATCOMP = 245;

  private static final int LAYOUT_HIVEPULIBSHFLOATCOMP = 246;

  private static final int LAYOUT_IMALBUMUPLOADIMG = 247;

  private static final int LAYOUT_IMFILEHOLDERITEM = 248;

  private static final int LAYOUT_IMFILEPAGEBOTTOMVIEW = 249;

  private static final int LAYOUT_IMFILEPAGELAYOUT = 250;

  private static final int LAYOUT_IMGROUPENTRYITEMCOMP = 251;

  private static final int LAYOUT_IMGROUPFILEHEADERHOLDERITEM = 252;

  private static final int LAYOUT_IMGROUPFILEHOLDERITEM = 253;

  private static final int LAYOUT_IMGROUPFILETOPRIGHTLAYOUT = 254;

  private static final int LAYOUT_IMGROUPMUTEHEADERHOLDERITEM = 255;

  private static final int LAYOUT_IMGROUPMUTEMEMEBERHOLDERITEM = 256;

  private static final int LAYOUT_IMGROUPPHOTOHEADERHOLDERITEM = 257;

  private static final int LAYOUT_IMGROUPPHOTOHOLDERITEM = 258;

  private static final int LAYOUT_IMGROUPPHOTOTITLEHOLDERITEM = 259;

  private static final int LAYOUT_IMGROUPUPLOADRECORDHOLDERITEM = 260;

  private static final int LAYOUT_IMMUTEMEMBERCOMP = 261;

  private static final int LAYOUT_IMNEWMEMEBERHOLDERITEM = 262;

  private static final int LAYOUT_IMSEARCHMEMEBERHOLDERITEM = 263;

  private static final int LAYOUT_IMSELECTMEMBERCOMP = 264;

  /**
   * This is 265, the last of the "im_" layouts (247 through 265). The "immersive_" layouts start
   * at 266 because "im_" sorts before "imm".
   */
  private static final int LAYOUT_IMSELECTSEARCHMEMBERCOMP = 265;

  /**
   * 266 and 267 use the resource prefix "immersive_". They follow every "im_" name, and the
   * underscore ordering places them there rather than among the "IM..." constants.
   */
  private static final int LAYOUT_IMMERSIVEDETAILCOMP = 266;

  private static final int LAYOUT_IMMERSIVEVERIFYINFOCOMP = 267;

  private static final int LAYOUT_INCLUDEIMFILECLEANBOTTOMBAR = 268;

  private static final int LAYOUT_ITEMAIRECORDCARD = 269;

  private static final int LAYOUT_ITEMCLAWCHATSTYLE = 270;

  private static final int LAYOUT_ITEMCOLLECTIONLISTITEM = 271;

  private static final int LAYOUT_ITEMDISSATISFACTIONREASON = 272;

  private static final int LAYOUT_ITEMHIVEJOINAPPLYPENDING = 273;

  private static final int LAYOUT_ITEMHIVEJOINAPPLYPROCESSED = 274;

  private static final int LAYOUT_ITEMIMFILECLEANLISTPREVIEW = 275;

  private static final int LAYOUT_ITEMIMFILECONVERSATION = 276;

  private static final int LAYOUT_ITEMIMFILESORTHEADER = 277;

  private static final int LAYOUT_ITEMJOINAPPLICATIONLIST = 278;

  private static final int LAYOUT_ITEMPUBLISHOWNSTATEMENT = 279;

  private static final int LAYOUT_ITEMRECORDAIENTRY = 280;

  private static final int LAYOUT_ITEMRECORDCARD = 281;

  private static final int LAYOUT_ITEMRECORDDETAILIMAGE = 282;

  private static final int LAYOUT_ITEMRECORDEDITADDMEDIA = 283;

  private static final int LAYOUT_ITEMRECORDEDITMEDIA = 284;

  private static final int LAYOUT_ITEMRECORDEDITVIDEOMEDIA = 285;

  private static final int LAYOUT_ITEMRECORDIMAGE = 286;

  private static final int LAYOUT_ITEMRECORDYEARHEADER = 287;

  private static final int LAYOUT_ITEMSTORAGEENTRY = 288;

  private static final int LAYOUT_ITEMTESTACCOUNT = 289;

  private static final int LAYOUT_ITEMWIDGETGUIDESTEP = 290;

  private static final int LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONSELECTED = 291;

  private static final int LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONVIEW = 292;

  private static final int LAYOUT_LAYOUTAIRECORDEMPTY = 293;

  private static final int LAYOUT_LAYOUTAIRECORDERROR = 294;

  private static final int LAYOUT_LAYOUTAIRECORDLOADING = 295;

  private static final int LAYOUT_LAYOUTAIRECORDNOTENABLED = 296;

  private static final int LAYOUT_LAYOUTAIRECORDPUBLISHQUEUEBAR = 297;

  private static final int LAYOUT_LAYOUTAUDIORECORD = 298;

  private static final int LAYOUT_LAYOUTAUDIORECORDDYNAMIC = 299;

  private static final int LAYOUT_LAYOUTAUDIORECORDGUIDE = 300;

  private static final int LAYOUT_LAYOUTAUDIORECORDSTATIC = 301;

  private static final int LAYOUT_LAYOUTBANNERITEMHOLDER = 302;

  private static final int LAYOUT_LAYOUTBEEAIINTROPANEL = 303;

  private static final int LAYOUT_LAYOUTBOTTOMDIALOGSWITCHACCOUNT = 304;

  private static final int LAYOUT_LAYOUTCAPTIONAITHINKING = 305;

  private static final int LAYOUT_LAYOUTCAPTIONTEXTITEM = 306;

  private static final int LAYOUT_LAYOUTCHATBACKGROUNDSELECT = 307;

  private static final int LAYOUT_LAYOUTCHATCONNECTIONSTATUSVIEW = 308;

  private static final int LAYOUT_LAYOUTCHATGROUPLIST = 309;

  private static final int LAYOUT_LAYOUTCHATGROUPSELECTLIST = 310;

  private static final int LAYOUT_LAYOUTCHATGROUPSELECTLISTNORMALITEM = 311;

  private static final int LAYOUT_LAYOUTCHATLISTHEADER = 312;

  private static final int LAYOUT_LAYOUTCHATLISTHEADERENTRANCE = 313;

  private static final int LAYOUT_LAYOUTCHATLISTITEMGROUP = 314;

  private static final int LAYOUT_LAYOUTCHATUNREADVIEW = 315;

  private static final int LAYOUT_LAYOUTCLAWFIGURECARD = 316;

  private static final int LAYOUT_LAYOUTCLAWFIGUREGUIDE = 317;

  private static final int LAYOUT_LAYOUTCLAWHOMEENTRY = 318;

  private static final int LAYOUT_LAYOUTCOLLECTIONMANAGENOTESVIEW = 319;

  private static final int LAYOUT_LAYOUTCOLLECTIONVIDEONOTELIST = 320;

  private static final int LAYOUT_LAYOUTCOMMENTAITHINKING = 321;

  private static final int LAYOUT_LAYOUTCOMMENTFULLCONTENTPANEL = 322;

  private static final int LAYOUT_LAYOUTCOMMENTITEMGIFTPREFIX = 323;

  private static final int LAYOUT_LAYOUTCOMMENTITEMSUFFIX = 324;

  private static final int LAYOUT_LAYOUTCREATECOLLECTIONVIEW = 325;

  private static final int LAYOUT_LAYOUTCREATEGROUPCHATVIEW = 326;

  private static final int LAYOUT_LAYOUTDEFAULTSEARCHPOPUP = 327;

  private static final int LAYOUT_LAYOUTDRAFTPUBLISHING = 328;

  private static final int LAYOUT_LAYOUTDRAFTTEXT2IMGITEMHOLDER = 329;

  private static final int LAYOUT_LAYOUTEDITGROUPCHATVIEW = 330;

  private static final int LAYOUT_LAYOUTEDITPROFILEAVATARENTRANCE = 331;

  private static final int LAYOUT_LAYOUTEMPTYANDERRORVIEW = 332;

  private static final int LAYOUT_LAYOUTENCYITEMHOLDER = 333;

  private static final int LAYOUT_LAYOUTFEEDCOMMONACTIVITYITEMHOLDER = 334;

  private static final int LAYOUT_LAYOUTFEEDFEEDBACKPOPUP = 335;

  private static final int LAYOUT_LAYOUTFEEDLEAGUEITEMHOLDER = 336;

  private static final int LAYOUT_LAYOUTFILEAUDIOPREVIEWPAGE = 337;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTAB = 338;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTABNEW = 339;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORPAGE = 340;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORPAGEV2 = 341;

  private static final int LAYOUT_LAYOUTFRAMEEXTRACTORPREVIEWTAB = 342;

  private static final int LAYOUT_LAYOUTGROUPCHATINFO = 343;

  private static final int LAYOUT_LAYOUTGROUPTOPMESSAGEOUTERITEM = 344;

  private static final int LAYOUT_LAYOUTGROUPTOPMESSAGES = 345;

  private static final int LAYOUT_LAYOUTGROUPTOPMESSAGESITEM = 346;

  private static final int LAYOUT_LAYOUTHIVEGROUPDISPLAYITEM = 347;

  private static final int LAYOUT_LAYOUTHIVEGROUPSELECT = 348;

  private static final int LAYOUT_LAYOUTHIVEGROUPSELECTITEM = 349;

  private static final int LAYOUT_LAYOUTHIVEGROUPTIPSITEM = 350;

  private static final int LAYOUT_LAYOUTHIVEITEMVIEW = 351;

  private static final int LAYOUT_LAYOUTHIVETABITEMVIEW = 352;

  private static final int LAYOUT_LAYOUTHOMEDRAWER = 353;

  private static final int LAYOUT_LAYOUTHOMEDRAWERITEM = 354;

  private static final int LAYOUT_LAYOUTIMCHATBOTMARKITEM = 355;

  private static final int LAYOUT_LAYOUTIMCHATBOTSUGGESTIONITEM = 356;

  private static final int LAYOUT_LAYOUTIMCHATGROUPMANAGEAUDITLIST = 357;

  private static final int LAYOUT_LAYOUTIMCHATINPUT = 358;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGACTIVE = 359;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGACTIVEUSERITEM = 360;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGALBUMUPLOAD = 361;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGAUDIO = 362;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGBASE = 363;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGCARD = 364;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGEMOJI = 365;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGEMPTY = 366;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGFILE = 367;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGFILEVIDEOORIMG = 368;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGGIFTCONTENT = 369;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGIMG = 370;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGINVITE = 371;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGLIVEPHOTO = 372;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGNICK = 373;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGNOTIFICATION = 374;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGREFERENCE = 375;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHAREBANGDANITEM = 376;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARECONTENT = 377;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTAIARTICLE = 378;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTBANGDAN = 379;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCLAWPROFILE = 380;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCOLLECTION = 381;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTDYNAMIC = 382;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTENCY = 383;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTEVALIB = 384;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTGAME = 385;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTHIVE = 386;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTPROFILE = 387;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRANK = 388;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRATEOBJ = 389;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGSUBMITRESUME = 390;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGTEXT = 391;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGVIDEO = 392;

  private static final int LAYOUT_LAYOUTIMCHATPAGEMSGVOICETOTEXT = 393;

  private static final int LAYOUT_LAYOUTIMCHATPAGENEWMSGHINT = 394;

  private static final int LAYOUT_LAYOUTIMCHATPAGEUNCONSUMEDHINT = 395;

  private static final int LAYOUT_LAYOUTIMCHATPAIDDIAMONDINFO = 396;

  private static final int LAYOUT_LAYOUTIMCHATPAIDHINT = 397;

  /**
   * 398 is the last "layout_im_chat_" entry. The next value, 399, goes to "layout_im_claw_"
   * because "ch" sorts before "cl".
   */
  private static final int LAYOUT_LAYOUTIMCHATQUICKENTRANCEITEM = 398;

  private static final int LAYOUT_LAYOUTIMCLAWCHATPAGEMAIN = 399;

  private static final int LAYOUT_LAYOUTIMGROUPCHATCREAM = 400;

  private static final int LAYOUT_LAYOUTIMGROUPCHATPAGEMAIN = 401;

  private static final int LAYOUT_LAYOUTIMGROUPCHATPAGEMAINNIM = 402;

  private static final int LAYOUT_LAYOUTIMGROUPCHATREACTEMOJI = 403;

  private static final int LAYOUT_LAYOUTIMPRIVATECHATPAGEMAIN = 404;

  /**
   * This is 405, the last "layout_im_" entry. The "layout_image_" layouts start at 406 because
   * "im_" sorts before "ima".
   */
  private static final int LAYOUT_LAYOUTIMPRIVATECHATREACTEMOJI = 405;

  /**
   * 406 through 423 all use the resource prefix "layout_image_edit_". Their constant names start
   * "LAYOUTIMAGE", which by name alone would interleave with the "LAYOUTIM..." constants above.
   */
  private static final int LAYOUT_LAYOUTIMAGEEDITCROPFRAGMENT = 406;

  private static final int LAYOUT_LAYOUTIMAGEEDITFRAGMENT = 407;

  private static final int LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEFRAGMENT = 408;

  private static final int LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEITEM = 409;

  private static final int LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATETAB = 410;

  private static final int LAYOUT_LAYOUTIMAGEEDITMARKUSER = 411;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUFRAGMENT = 412;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUOVERVIEW = 413;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTABFRAGMENT = 414;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATEITEM = 415;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATELIST = 416;

  private static final int LAYOUT_LAYOUTIMAGEEDITPINTUTEST = 417;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERDATE = 418;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERMENUPOPUP = 419;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERMONTH = 420;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERTIME = 421;

  private static final int LAYOUT_LAYOUTIMAGEEDITSTICKERUSERNAME = 422;

  private static final int LAYOUT_LAYOUTIMAGEEDITTESTFRAGMENT = 423;

  private static final int LAYOUT_LAYOUTINVITEWATCHCARD = 424;

  private static final int LAYOUT_LAYOUTLISTEVALIBITEMHOLDER = 425;

  private static final int LAYOUT_LAYOUTLISTHIVEITEMHOLDER = 426;

  private static final int LAYOUT_LAYOUTLOTTIELEADINGTEXTDEMO = 427;

  private static final int LAYOUT_LAYOUTMARKDOWNVIEW = 428;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMFILEIMAGE = 429;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMFILEVIDEO = 430;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMIMAGE = 431;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMLIVEPHOTO = 432;

  private static final int LAYOUT_LAYOUTMEDIAGALLERYITEMVIDEO = 433;

  private static final int LAYOUT_LAYOUTMEDIAPREVIEWIMAGEHOLDER = 434;

  private static final int LAYOUT_LAYOUTMEDIAPREVIEWVIDEOHOLDER = 435;

  private static final int LAYOUT_LAYOUTMUSICIMPORTLOCALENTRANCE = 436;

  private static final int LAYOUT_LAYOUTMUSICINFOPANEL = 437;

  /**
   * This is 438 and comes before "layout_music_photos_cover_page" at 439. "photo_" sorts before
   * "photos" because the underscore sorts before "s".
   */
  private static final int LAYOUT_LAYOUTMUSICPHOTOSETCOMP = 438;

  private static final int LAYOUT_LAYOUTMUSICPHOTOSCOVERPAGE = 439;

  private static final int LAYOUT_LAYOUTMUSICPHOTOSCOVERSETTINGTAB = 440;

  private static final int LAYOUT_LAYOUTMUSICSELECTITEM = 441;

  private static final int LAYOUT_LAYOUTMUSICSELECTLISTLAYOUT = 442;

  private static final int LAYOUT_LAYOUTNAVIGATIONITEM = 443;

  private static final int LAYOUT_LAYOUTNAVIGATIONITEMPOST = 444;

  private static final int LAYOUT_LAYOUTNAVIGATIONITEMPOSTWITHPROGRESS = 445;

  private static final int LAYOUT_LAYOUTNEGATIVEFEEDBACKHEADERITEM = 446;

  private static final int LAYOUT_LAYOUTNEGATIVEFEEDBACKITEM = 447;

  private static final int LAYOUT_LAYOUTNIMCHATLIST = 448;

  private static final int LAYOUT_LAYOUTNIMPRIVATECHATTEST = 449;

  private static final int LAYOUT_LAYOUTNOTEPKVIEW = 450;

  private static final int LAYOUT_LAYOUTNOTESEARCHPOPUP = 451;

  private static final int LAYOUT_LAYOUTNOTESHAREBAR = 452;

  private static final int LAYOUT_LAYOUTNOTEVOTEITEM = 453;

  private static final int LAYOUT_LAYOUTNOTEVOTEVIEW = 454;

  private static final int LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR = 455;

  private static final int LAYOUT_LAYOUTPREVIEWBG = 456;

  private static final int LAYOUT_LAYOUTPREVIEWCLAWAVATAR = 457;

  private static final int LAYOUT_LAYOUTPREVIEWHEAD = 458;

  private static final int LAYOUT_LAYOUTPRIVACYPOLICY = 459;

  private static final int LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER = 460;

  private static final int LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW = 461;

  private static final int LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE = 462;

  private static final int LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER = 463;

  private static final int LAYOUT_LAYOUTPROFILESTATUSBAR = 464;

  private static final int LAYOUT_LAYOUTPUBLISHSHARE = 465;

  private static final int LAYOUT_LAYOUTPUBLISHSTATUSBAR = 466;

  private static final int LAYOUT_LAYOUTRANKITEMHOLDER = 467;

  private static final int LAYOUT_LAYOUTRECGAMETAGVIEW = 468;

  private static final int LAYOUT_LAYOUTRECENTUSERHEADERITEM = 469;

  private static final int LAYOUT_LAYOUTRECENTUSERITEM = 470;

  private static final int LAYOUT_LAYOUTRECORDDETAILVIDEO = 471;

  private static final int LAYOUT_LAYOUTRNFRAGMENT = 472;

  private static final int LAYOUT_LAYOUTRNTESTFRAGMENT = 473;

  private static final int LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM = 474;

  private static final int LAYOUT_LAYOUTSCOREOBJHOLDER = 475;

  private static final int LAYOUT_LAYOUTSEARCHPOPUP = 476;

  private static final int LAYOUT_LAYOUTSEARCHRESULTITEM = 477;

  private static final int LAYOUT_LAYOUTSEARCHTOPBAR = 478;

  private static final int LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER = 479;

  private static final int LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER = 480;

  private static final int LAYOUT_LAYOUTSTATUSVIEW = 481;

  private static final int LAYOUT_LAYOUTSWITCHACCOUNTITEM = 482;

  private static final int LAYOUT_LAYOUTTEXTPROGRESSDIALOG = 483;

  private static final int LAYOUT_LAYOUTTHEMETESTFRAGMENT = 484;

  private static final int LAYOUT_LAYOUTTOPICITEMHOLDER = 485;

  private static final int LAYOUT_LAYOUTUSERSELECTINDEXBAR = 486;

  private static final int LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT = 487;

  private static final int LAYOUT_LAYOUTVIDEOPREVIEWPAGE = 488;

  private static final int LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO = 489;

  private static final int LAYOUT_LAYOUTWIDGETADDDIALOG = 490;

  private static final int LAYOUT_LAYOUTWIDGETGUIDEPANEL = 491;

  private static final int LAYOUT_LISTFOOTER = 492;

  private static final int LAYOUT_MARKEDALBUMUPLOADIMGCOMP = 493;

  private static final int LAYOUT_MARKEDIMGCOMP = 494;

  private static final int LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT = 495;

  /**
   * This is 496 and comes before the "news_" layouts at 497. The resource name is
   * "new_serach_result_layout", and "new_" sorts before "news" because the underscore sorts before
   * "s".
   */
  private static final int LAYOUT_NEWSERACHRESULTLAYOUT = 496;

  private static final int LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM = 497;

  private static final int LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT = 498;

  private static final int LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT = 499;

  /**
   * 500 is the highest value. The lookup below is sized 567, which leaves 67 free slots above the
   * 500 entries put by this class before the backing arrays must be reallocated.
   */
  private static final int LAYOUT_NEWSREADERPUBLISHADDDIALOG = 500;

  /**
   * The 567 is only the starting size of the backing arrays, not a limit. Putting a 568th distinct
   * key makes SparseIntArray copy into larger arrays; it does not fail. Keys are kept sorted and
   * found by binary search. With 500 keys a lookup takes at most 9 probes, since 2^9 = 512 ≥ 500.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(567);

  // Fills the table that maps layout resource ids to their numeric binding ids, for ids 1 to 500.
  private static void fillFirstLayoutIds() {
    // The Nth put in this method stores the value N. This gives a quick check that each resource
    // is paired with the constant derived from its own name. For example, the put for
    // "biz_verify_step_2_layout" must store 119, not 118.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.activity_component_showcase, LAYOUT_ACTIVITYCOMPONENTSHOWCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.album_activity_album, LAYOUT_ALBUMACTIVITYALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.album_activity_album_new, LAYOUT_ALBUMACTIVITYALBUMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.album_fragment_album_gallery, LAYOUT_ALBUMFRAGMENTALBUMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.album_gallery_preview_fragment_new, LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.album_publish_edit_fragment, LAYOUT_ALBUMPUBLISHEDITFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.base_list_by_vm_page_layout, LAYOUT_BASELISTBYVMPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.base_search_fragment_layout, LAYOUT_BASESEARCHFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.base_widgets_name_auth, LAYOUT_BASEWIDGETSNAMEAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_add_eva_lib_layout, LAYOUT_BIZADDEVALIBLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_at_user_select_item_layout, LAYOUT_BIZATUSERSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_chat_file_detail, LAYOUT_BIZCHATFILEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_chat_list_popup_layout, LAYOUT_BIZCHATLISTPOPUPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_comment_distribute_reward_layout, LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_comment_header_holder_layout, LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_comment_menu_layout, LAYOUT_BIZCOMMENTMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_comment_reward_layout, LAYOUT_BIZCOMMENTREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_comment_reward_user_list_fragment_layout, LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_company_add_layout, LAYOUT_BIZCOMPANYADDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_company_selector_layout, LAYOUT_BIZCOMPANYSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_country_selector_layout, LAYOUT_BIZCOUNTRYSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_date_selector_layout, LAYOUT_BIZDATESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_deadline_date_selector_layout, LAYOUT_BIZDEADLINEDATESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_detail_comp, LAYOUT_BIZDETAILCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_edit_claw_profile_list_layout, LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_ency_info_view, LAYOUT_BIZENCYINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_evalib_detail_fragment_layout, LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_evalib_detail_tab_fragment_layout, LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_fav_collection_list_item, LAYOUT_BIZFAVCOLLECTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_fav_topic_list_item, LAYOUT_BIZFAVTOPICLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_favorite_collection_list_fragment_layout, LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_favorite_tab_fragment_layout, LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_favorite_topic_list_fragment_layout, LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_group_chat_album_publish_layout, LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_admin_user_item_layout, LAYOUT_BIZHIVEADMINUSERITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_admin_user_layout, LAYOUT_BIZHIVEADMINUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_board_item_layout, LAYOUT_BIZHIVEBOARDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_board_list_layout, LAYOUT_BIZHIVEBOARDLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_guide_layout, LAYOUT_BIZHIVEGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_honor_tab_fragment_layout, LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_intro_layout, LAYOUT_BIZHIVEINTROLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_hive_white_user_apply_layout, LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_im_chat_strangers_chat_list_fragment, LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_im_group_chat_join_for_qustion, LAYOUT_BIZIMGROUPCHATJOINFORQUSTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_im_group_member_item, LAYOUT_BIZIMGROUPMEMBERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_immersive_collection_comp, LAYOUT_BIZIMMERSIVECOLLECTIONCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_immersive_vote_comp, LAYOUT_BIZIMMERSIVEVOTECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_input_widget_emoji_custom_page, LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_join_hive_list_item_layout, LAYOUT_BIZJOINHIVELISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_join_hive_list_layout, LAYOUT_BIZJOINHIVELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_large_emoji_layout, LAYOUT_BIZLARGEEMOJILAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_list_ency_entry_media_view_layout, LAYOUT_BIZLISTENCYENTRYMEDIAVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_list_ency_name_view_layout, LAYOUT_BIZLISTENCYNAMEVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_login_country_select_item_layout, LAYOUT_BIZLOGINCOUNTRYSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_login_country_selector_layout, LAYOUT_BIZLOGINCOUNTRYSELECTORLAYOUT);
    // 57 and 58 map "biz_major_list_layout" and "biz_major_selector_layout". They are distinct
    // keys, so both entries are kept even though the names share a prefix.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_major_list_layout, LAYOUT_BIZMAJORLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_major_selector_layout, LAYOUT_BIZMAJORSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_message_sub_tab_item, LAYOUT_BIZMESSAGESUBTABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_own_location_selector_layout, LAYOUT_BIZOWNLOCATIONSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_own_time_selector_layout, LAYOUT_BIZOWNTIMESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_paster_at_user_fragment, LAYOUT_BIZPASTERATUSERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_paster_at_user_list_view, LAYOUT_BIZPASTERATUSERLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_paster_at_user_view, LAYOUT_BIZPASTERATUSERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_add_comment_reward_layout, LAYOUT_BIZPUBLISHADDCOMMENTREWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_add_draw_prize_item_layout, LAYOUT_BIZPUBLISHADDDRAWPRIZEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_add_draw_prize_layout, LAYOUT_BIZPUBLISHADDDRAWPRIZELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_add_prize_item, LAYOUT_BIZPUBLISHADDPRIZEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_at_user_select_item_layout, LAYOUT_BIZPUBLISHATUSERSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_game_image_select_panel_layout, LAYOUT_BIZPUBLISHGAMEIMAGESELECTPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_layout, LAYOUT_BIZPUBLISHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_location_select_item_layout, LAYOUT_BIZPUBLISHLOCATIONSELECTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_location_selector_layout, LAYOUT_BIZPUBLISHLOCATIONSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_long_text_template_generate_view, LAYOUT_BIZPUBLISHLONGTEXTTEMPLATEGENERATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_more_tools_layout, LAYOUT_BIZPUBLISHMORETOOLSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_pic_select_fragment_layout, LAYOUT_BIZPUBLISHPICSELECTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_pk_create_layout, LAYOUT_BIZPUBLISHPKCREATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_private_chat_text_select, LAYOUT_BIZPUBLISHPRIVATECHATTEXTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_reader_preview_layout, LAYOUT_BIZPUBLISHREADERPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_router_layout, LAYOUT_BIZPUBLISHROUTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_score_obj_search_item_layout, LAYOUT_BIZPUBLISHSCOREOBJSEARCHITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_search_score_obj_layout, LAYOUT_BIZPUBLISHSEARCHSCOREOBJLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_text_image_edit_fragment_layout, LAYOUT_BIZPUBLISHTEXTIMAGEEDITFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_text_image_generate_view, LAYOUT_BIZPUBLISHTEXTIMAGEGENERATEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_visible_range_selector_layout, LAYOUT_BIZPUBLISHVISIBLERANGESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_vote_create_layout, LAYOUT_BIZPUBLISHVOTECREATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_vote_option_item, LAYOUT_BIZPUBLISHVOTEOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_publish_vote_pk_panel_layout, LAYOUT_BIZPUBLISHVOTEPKPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_range_time_selector_layout, LAYOUT_BIZRANGETIMESELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_collection_fragment_layout, LAYOUT_BIZRANKCOLLECTIONFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_detail_fragment_layout, LAYOUT_BIZRANKDETAILFRAGMENTLAYOUT);
    // The scoreobj list item and "..._item2" are separate resources with separate numbers, 92 and
    // 93. Merging them into one key would leave one of the two numbers unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_detail_scoreobj_list_item, LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_detail_scoreobj_list_item2, LAYOUT_BIZRANKDETAILSCOREOBJLISTITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_eva_lib_entry_item, LAYOUT_BIZRANKEVALIBENTRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_list_fragment_layout, LAYOUT_BIZRANKLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_list_item, LAYOUT_BIZRANKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_topic_fragment_layout, LAYOUT_BIZRANKTOPICFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_rank_topic_list_fragment_layout, LAYOUT_BIZRANKTOPICLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_school_selector_layout, LAYOUT_BIZSCHOOLSELECTORLAYOUT);
    // The resource here is "biz_score_object_detail_fragment_layout" (value 100). The next three
    // puts use "biz_scoreobj_" and "biz_scorobj_". The three spellings are three different keys,
    // and each must keep its own value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_score_object_detail_fragment_layout, LAYOUT_BIZSCOREOBJECTDETAILFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_scoreobj_create_layout, LAYOUT_BIZSCOREOBJCREATELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_scoreobj_more_panel_layout, LAYOUT_BIZSCOREOBJMOREPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_scorobj_score_panel_layout, LAYOUT_BIZSCOROBJSCOREPANELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_select_at_user_layout, LAYOUT_BIZSELECTATUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_select_hive_layout, LAYOUT_BIZSELECTHIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_select_location_layout, LAYOUT_BIZSELECTLOCATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_select_mood_layout, LAYOUT_BIZSELECTMOODLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_share_dislike_fragment_layout, LAYOUT_BIZSHAREDISLIKEFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_sns_select_layout, LAYOUT_BIZSNSSELECTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_square_list_fragment_layout, LAYOUT_BIZSQUARELISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_square_list_item, LAYOUT_BIZSQUARELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_topbar_group_chat_title, LAYOUT_BIZTOPBARGROUPCHATTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_topic_detail_child_contianer, LAYOUT_BIZTOPICDETAILCHILDCONTIANER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_topic_detail_main, LAYOUT_BIZTOPICDETAILMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_verify_example_layout, LAYOUT_BIZVERIFYEXAMPLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_verify_info_layout, LAYOUT_BIZVERIFYINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_verify_layout, LAYOUT_BIZVERIFYLAYOUT);
    // The resource name has no underscore before the "3". The next put's resource has one before
    // the "2". These two puts store 118 and 119 in name order, which is the reverse of the step
    // numbers.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_verify_step3_layout, LAYOUT_BIZVERIFYSTEP3LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_verify_step_2_layout, LAYOUT_BIZVERIFYSTEP2LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_wallet_bind_ali_pay_layout, LAYOUT_BIZWALLETBINDALIPAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_wallet_bind_dialog, LAYOUT_BIZWALLETBINDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_wallet_bind_info_layout, LAYOUT_BIZWALLETBINDINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_wallet_bind_text_layout, LAYOUT_BIZWALLETBINDTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_wallet_cash_out_management_layout, LAYOUT_BIZWALLETCASHOUTMANAGEMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.biz_wallet_tax_tip_dialog, LAYOUT_BIZWALLETTAXTIPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.chat_cream_base_item_layout, LAYOUT_CHATCREAMBASEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.chat_cream_img_holder_layout, LAYOUT_CHATCREAMIMGHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.chat_cream_text_holder_layout, LAYOUT_CHATCREAMTEXTHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.chat_group_created_joined_tab, LAYOUT_CHATGROUPCREATEDJOINEDTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.chat_quick_reply_emoji_panel, LAYOUT_CHATQUICKREPLYEMOJIPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.collection_detail_head_comp, LAYOUT_COLLECTIONDETAILHEADCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.collection_note_comp, LAYOUT_COLLECTIONNOTECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.collection_note_list_holder_item, LAYOUT_COLLECTIONNOTELISTHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.comment_draw_prize_comp, LAYOUT_COMMENTDRAWPRIZECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.comment_draw_prize_immer_comp, LAYOUT_COMMENTDRAWPRIZEIMMERCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.comment_reward_comp, LAYOUT_COMMENTREWARDCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.comment_reward_immersive_comp, LAYOUT_COMMENTREWARDIMMERSIVECOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.dialog_publish_declaration_intercept, LAYOUT_DIALOGPUBLISHDECLARATIONINTERCEPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.discover_activity_item, LAYOUT_DISCOVERACTIVITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.eva_lib_entry_item_comp, LAYOUT_EVALIBENTRYITEMCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.eva_lib_label_list_view, LAYOUT_EVALIBLABELLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.eva_lib_label_view, LAYOUT_EVALIBLABELVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.eva_lib_scroll_label_view, LAYOUT_EVALIBSCROLLLABELVIEW);
    // This key is "evalib_detail_head_comp" with no underscore inside "evalib". It is a different
    // resource from the four "eva_lib_" keys above and must keep value 144.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.evalib_detail_head_comp, LAYOUT_EVALIBDETAILHEADCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.filter_dialog_item, LAYOUT_FILTERDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.filter_dialog_view, LAYOUT_FILTERDIALOGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_ai_record, LAYOUT_FRAGMENTAIRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_ai_refine_text_edit, LAYOUT_FRAGMENTAIREFINETEXTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_audio_recognize_preview, LAYOUT_FRAGMENTAUDIORECOGNIZEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_bind_new_phone_conflict, LAYOUT_FRAGMENTBINDNEWPHONECONFLICT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_bind_new_phone_number, LAYOUT_FRAGMENTBINDNEWPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_change_bind, LAYOUT_FRAGMENTCHANGEBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_chat_list_state, LAYOUT_FRAGMENTCHATLISTSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_chat_media_list, LAYOUT_FRAGMENTCHATMEDIALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_claw_chat_settings, LAYOUT_FRAGMENTCLAWCHATSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_claw_figure_gallery_demo, LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_claw_personality_edit, LAYOUT_FRAGMENTCLAWPERSONALITYEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_collection_detail_layout, LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_collection_list_layout, LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_commmon_media_preview_layout, LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_custom_emoji_preview, LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_customer_service_answer_detail_layout, LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_customer_service_center_layout, LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_dissatisfaction_popup, LAYOUT_FRAGMENTDISSATISFACTIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_draft, LAYOUT_FRAGMENTDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_font_scale_setting, LAYOUT_FRAGMENTFONTSCALESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_group_album_gallery, LAYOUT_FRAGMENTGROUPALBUMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_hive, LAYOUT_FRAGMENTHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_hive_detail_layout, LAYOUT_FRAGMENTHIVEDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_hive_join_apply_list, LAYOUT_FRAGMENTHIVEJOINAPPLYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_hive_square, LAYOUT_FRAGMENTHIVESQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_file_clean, LAYOUT_FRAGMENTIMFILECLEAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_file_clean_list_preview, LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_group_announcement, LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_group_manage_join_condition, LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_group_set_admins, LAYOUT_FRAGMENTIMGROUPSETADMINS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_group_welcome_word, LAYOUT_FRAGMENTIMGROUPWELCOMEWORD);
    // "fragment_im_msg_notify_setting" (178) and "fragment_immersive_video_more_action" (179)
    // differ only in what follows "im". Their values follow the underscore ordering of the
    // resource names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_im_msg_notify_setting, LAYOUT_FRAGMENTIMMSGNOTIFYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_immersive_video_more_action, LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_location_test, LAYOUT_FRAGMENTLOCATIONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_login, LAYOUT_FRAGMENTLOGIN);
    // Two message-tab fragments are mapped here, "fragment_main_message_tab" (182) and
    // "fragment_main_msg_tab" (183). Both need entries because they are separate resource ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main_message_tab, LAYOUT_FRAGMENTMAINMESSAGETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main_msg_tab, LAYOUT_FRAGMENTMAINMSGTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main_tab_home, LAYOUT_FRAGMENTMAINTABHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main_tab_home_check_in_guide, LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main_tab_pc, LAYOUT_FRAGMENTMAINTABPC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main_tab_square, LAYOUT_FRAGMENTMAINTABSQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_media_preview, LAYOUT_FRAGMENTMEDIAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_media_preview_new, LAYOUT_FRAGMENTMEDIAPREVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_music_album_edit_layout, LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_music_album_preview_layout, LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_nonage_activate, LAYOUT_FRAGMENTNONAGEACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_nonage_deactivate, LAYOUT_FRAGMENTNONAGEDEACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_nonage_documentation, LAYOUT_FRAGMENTNONAGEDOCUMENTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_nonage_forget_password, LAYOUT_FRAGMENTNONAGEFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_nonage_mode, LAYOUT_FRAGMENTNONAGEMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_note_preview, LAYOUT_FRAGMENTNOTEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_privacy_dialog, LAYOUT_FRAGMENTPRIVACYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_profile_edit_text, LAYOUT_FRAGMENTPROFILEEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_profile_edit_verify, LAYOUT_FRAGMENTPROFILEEDITVERIFY);
    // "fragment_profile_im_switch" (202) and "fragment_profile_img_preview" (203) are separate
    // keys that share a prefix. The underscore places the first one ahead.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_profile_im_switch, LAYOUT_FRAGMENTPROFILEIMSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_profile_img_preview, LAYOUT_FRAGMENTPROFILEIMGPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_publish_advanced_own_statement, LAYOUT_FRAGMENTPUBLISHADVANCEDOWNSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_recent_users, LAYOUT_FRAGMENTRECENTUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_record_capture_time_list, LAYOUT_FRAGMENTRECORDCAPTURETIMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_record_detail, LAYOUT_FRAGMENTRECORDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_record_list, LAYOUT_FRAGMENTRECORDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_record_publish_edit, LAYOUT_FRAGMENTRECORDPUBLISHEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_self_private_rec, LAYOUT_FRAGMENTSELFPRIVATEREC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_share_select_group_chat, LAYOUT_FRAGMENTSHARESELECTGROUPCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_animation, LAYOUT_FRAGMENTSHOWCASEANIMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_common_ui, LAYOUT_FRAGMENTSHOWCASECOMMONUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_image, LAYOUT_FRAGMENTSHOWCASEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_input, LAYOUT_FRAGMENTSHOWCASEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_layout, LAYOUT_FRAGMENTSHOWCASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_list, LAYOUT_FRAGMENTSHOWCASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_progress, LAYOUT_FRAGMENTSHOWCASEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_tab_nav, LAYOUT_FRAGMENTSHOWCASETABNAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_text, LAYOUT_FRAGMENTSHOWCASETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_theme, LAYOUT_FRAGMENTSHOWCASETHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_showcase_utility, LAYOUT_FRAGMENTSHOWCASEUTILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_speech, LAYOUT_FRAGMENTSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_storage_space, LAYOUT_FRAGMENTSTORAGESPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_switch_account, LAYOUT_FRAGMENTSWITCHACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_test, LAYOUT_FRAGMENTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_test_account, LAYOUT_FRAGMENTTESTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_transfer_download, LAYOUT_FRAGMENTTRANSFERDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_transfer_list, LAYOUT_FRAGMENTTRANSFERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_transfer_upload, LAYOUT_FRAGMENTTRANSFERUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_verify_phone_num, LAYOUT_FRAGMENTVERIFYPHONENUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_verify_phone_num_unavailable, LAYOUT_FRAGMENTVERIFYPHONENUMUNAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_voice_chat, LAYOUT_FRAGMENTVOICECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_widget_add, LAYOUT_FRAGMENTWIDGETADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.gift_panel_fragment, LAYOUT_GIFTPANELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.gift_wall, LAYOUT_GIFTWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.group_add_members_page, LAYOUT_GROUPADDMEMBERSPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.group_file_page_layout, LAYOUT_GROUPFILEPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.group_members_manager_layout, LAYOUT_GROUPMEMBERSMANAGERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.group_photo_container_layout, LAYOUT_GROUPPHOTOCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.group_remove_members_page, LAYOUT_GROUPREMOVEMEMBERSPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.hive_activity_comp, LAYOUT_HIVEACTIVITYCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.hive_detail_head_comp, LAYOUT_HIVEDETAILHEADCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.hive_join_comp, LAYOUT_HIVEJOINCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.hive_join_float_comp, LAYOUT_HIVEJOINFLOATCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.hive_pulibsh_float_comp, LAYOUT_HIVEPULIBSHFLOATCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_album_upload_img, LAYOUT_IMALBUMUPLOADIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_file_holder_item, LAYOUT_IMFILEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_file_page_bottom_view, LAYOUT_IMFILEPAGEBOTTOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_file_page_layout, LAYOUT_IMFILEPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_entry_item_comp, LAYOUT_IMGROUPENTRYITEMCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_file_header_holder_item, LAYOUT_IMGROUPFILEHEADERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_file_holder_item, LAYOUT_IMGROUPFILEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_file_top_right_layout, LAYOUT_IMGROUPFILETOPRIGHTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_mute_header_holder_item, LAYOUT_IMGROUPMUTEHEADERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_mute_memeber_holder_item, LAYOUT_IMGROUPMUTEMEMEBERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_photo_header_holder_item, LAYOUT_IMGROUPPHOTOHEADERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_photo_holder_item, LAYOUT_IMGROUPPHOTOHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_photo_title_holder_item, LAYOUT_IMGROUPPHOTOTITLEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_group_upload_record_holder_item, LAYOUT_IMGROUPUPLOADRECORDHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_mute_member_comp, LAYOUT_IMMUTEMEMBERCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_new_memeber_holder_item, LAYOUT_IMNEWMEMEBERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_search_memeber_holder_item, LAYOUT_IMSEARCHMEMEBERHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_select_member_comp, LAYOUT_IMSELECTMEMBERCOMP);
    // This is the last "im_" put (265). The next two keys begin "immersive_" and carry 266 and
    // 267.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.im_select_search_member_comp, LAYOUT_IMSELECTSEARCHMEMBERCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.immersive_detail_comp, LAYOUT_IMMERSIVEDETAILCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.immersive_verify_info_comp, LAYOUT_IMMERSIVEVERIFYINFOCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.include_im_file_clean_bottom_bar, LAYOUT_INCLUDEIMFILECLEANBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_ai_record_card, LAYOUT_ITEMAIRECORDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_claw_chat_style, LAYOUT_ITEMCLAWCHATSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_collection_list_item, LAYOUT_ITEMCOLLECTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_dissatisfaction_reason, LAYOUT_ITEMDISSATISFACTIONREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_hive_join_apply_pending, LAYOUT_ITEMHIVEJOINAPPLYPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_hive_join_apply_processed, LAYOUT_ITEMHIVEJOINAPPLYPROCESSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_im_file_clean_list_preview, LAYOUT_ITEMIMFILECLEANLISTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_im_file_conversation, LAYOUT_ITEMIMFILECONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_im_file_sort_header, LAYOUT_ITEMIMFILESORTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_join_application_list, LAYOUT_ITEMJOINAPPLICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_publish_own_statement, LAYOUT_ITEMPUBLISHOWNSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_ai_entry, LAYOUT_ITEMRECORDAIENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_card, LAYOUT_ITEMRECORDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_detail_image, LAYOUT_ITEMRECORDDETAILIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_edit_add_media, LAYOUT_ITEMRECORDEDITADDMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_edit_media, LAYOUT_ITEMRECORDEDITMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_edit_video_media, LAYOUT_ITEMRECORDEDITVIDEOMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_image, LAYOUT_ITEMRECORDIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_record_year_header, LAYOUT_ITEMRECORDYEARHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_storage_entry, LAYOUT_ITEMSTORAGEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_test_account, LAYOUT_ITEMTESTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.item_widget_guide_step, LAYOUT_ITEMWIDGETGUIDESTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_add_contents_to_collection_selected, LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONSELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_add_contents_to_collection_view, LAYOUT_LAYOUTADDCONTENTSTOCOLLECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_ai_record_empty, LAYOUT_LAYOUTAIRECORDEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_ai_record_error, LAYOUT_LAYOUTAIRECORDERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_ai_record_loading, LAYOUT_LAYOUTAIRECORDLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_ai_record_not_enabled, LAYOUT_LAYOUTAIRECORDNOTENABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_ai_record_publish_queue_bar, LAYOUT_LAYOUTAIRECORDPUBLISHQUEUEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_audio_record, LAYOUT_LAYOUTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_audio_record_dynamic, LAYOUT_LAYOUTAUDIORECORDDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_audio_record_guide, LAYOUT_LAYOUTAUDIORECORDGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_audio_record_static, LAYOUT_LAYOUTAUDIORECORDSTATIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_banner_item_holder, LAYOUT_LAYOUTBANNERITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_bee_ai_intro_panel, LAYOUT_LAYOUTBEEAIINTROPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_bottom_dialog_switch_account, LAYOUT_LAYOUTBOTTOMDIALOGSWITCHACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_caption_ai_thinking, LAYOUT_LAYOUTCAPTIONAITHINKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_caption_text_item, LAYOUT_LAYOUTCAPTIONTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_background_select, LAYOUT_LAYOUTCHATBACKGROUNDSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_connection_status_view, LAYOUT_LAYOUTCHATCONNECTIONSTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_group_list, LAYOUT_LAYOUTCHATGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_group_select_list, LAYOUT_LAYOUTCHATGROUPSELECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_group_select_list_normal_item, LAYOUT_LAYOUTCHATGROUPSELECTLISTNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_list_header, LAYOUT_LAYOUTCHATLISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_list_header_entrance, LAYOUT_LAYOUTCHATLISTHEADERENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_list_item_group, LAYOUT_LAYOUTCHATLISTITEMGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_chat_unread_view, LAYOUT_LAYOUTCHATUNREADVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_claw_figure_card, LAYOUT_LAYOUTCLAWFIGURECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_claw_figure_guide, LAYOUT_LAYOUTCLAWFIGUREGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_claw_home_entry, LAYOUT_LAYOUTCLAWHOMEENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_collection_manage_notes_view, LAYOUT_LAYOUTCOLLECTIONMANAGENOTESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_collection_video_note_list, LAYOUT_LAYOUTCOLLECTIONVIDEONOTELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_comment_ai_thinking, LAYOUT_LAYOUTCOMMENTAITHINKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_comment_full_content_panel, LAYOUT_LAYOUTCOMMENTFULLCONTENTPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_comment_item_gift_prefix, LAYOUT_LAYOUTCOMMENTITEMGIFTPREFIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_comment_item_suffix, LAYOUT_LAYOUTCOMMENTITEMSUFFIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_create_collection_view, LAYOUT_LAYOUTCREATECOLLECTIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_create_group_chat_view, LAYOUT_LAYOUTCREATEGROUPCHATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_default_search_popup, LAYOUT_LAYOUTDEFAULTSEARCHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_draft_publishing, LAYOUT_LAYOUTDRAFTPUBLISHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_draft_text2img_item_holder, LAYOUT_LAYOUTDRAFTTEXT2IMGITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_edit_group_chat_view, LAYOUT_LAYOUTEDITGROUPCHATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_edit_profile_avatar_entrance, LAYOUT_LAYOUTEDITPROFILEAVATARENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_empty_and_error_view, LAYOUT_LAYOUTEMPTYANDERRORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_ency_item_holder, LAYOUT_LAYOUTENCYITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_feed_common_activity_item_holder, LAYOUT_LAYOUTFEEDCOMMONACTIVITYITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_feed_feedback_popup, LAYOUT_LAYOUTFEEDFEEDBACKPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_feed_league_item_holder, LAYOUT_LAYOUTFEEDLEAGUEITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_file_audio_preview_page, LAYOUT_LAYOUTFILEAUDIOPREVIEWPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_frame_extractor_cover_tab, LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_frame_extractor_cover_tab_new, LAYOUT_LAYOUTFRAMEEXTRACTORCOVERTABNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_frame_extractor_page, LAYOUT_LAYOUTFRAMEEXTRACTORPAGE);
    // The "_v2" page (341) follows the plain page (340) because the plain name is a prefix of the
    // "_v2" name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_frame_extractor_page_v2, LAYOUT_LAYOUTFRAMEEXTRACTORPAGEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_frame_extractor_preview_tab, LAYOUT_LAYOUTFRAMEEXTRACTORPREVIEWTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_group_chat_info, LAYOUT_LAYOUTGROUPCHATINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_group_top_message_outer_item, LAYOUT_LAYOUTGROUPTOPMESSAGEOUTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_group_top_messages, LAYOUT_LAYOUTGROUPTOPMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_group_top_messages_item, LAYOUT_LAYOUTGROUPTOPMESSAGESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_hive_group_display_item, LAYOUT_LAYOUTHIVEGROUPDISPLAYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_hive_group_select, LAYOUT_LAYOUTHIVEGROUPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_hive_group_select_item, LAYOUT_LAYOUTHIVEGROUPSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_hive_group_tips_item, LAYOUT_LAYOUTHIVEGROUPTIPSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_hive_item_view, LAYOUT_LAYOUTHIVEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_hive_tab_item_view, LAYOUT_LAYOUTHIVETABITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_home_drawer, LAYOUT_LAYOUTHOMEDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_home_drawer_item, LAYOUT_LAYOUTHOMEDRAWERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_bot_mark_item, LAYOUT_LAYOUTIMCHATBOTMARKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_bot_suggestion_item, LAYOUT_LAYOUTIMCHATBOTSUGGESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_group_manage_audit_list, LAYOUT_LAYOUTIMCHATGROUPMANAGEAUDITLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_input, LAYOUT_LAYOUTIMCHATINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_active, LAYOUT_LAYOUTIMCHATPAGEMSGACTIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_active_user_item, LAYOUT_LAYOUTIMCHATPAGEMSGACTIVEUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_album_upload, LAYOUT_LAYOUTIMCHATPAGEMSGALBUMUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_audio, LAYOUT_LAYOUTIMCHATPAGEMSGAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_base, LAYOUT_LAYOUTIMCHATPAGEMSGBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_card, LAYOUT_LAYOUTIMCHATPAGEMSGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_emoji, LAYOUT_LAYOUTIMCHATPAGEMSGEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_empty, LAYOUT_LAYOUTIMCHATPAGEMSGEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_file, LAYOUT_LAYOUTIMCHATPAGEMSGFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_file_video_or_img, LAYOUT_LAYOUTIMCHATPAGEMSGFILEVIDEOORIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_gift_content, LAYOUT_LAYOUTIMCHATPAGEMSGGIFTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_img, LAYOUT_LAYOUTIMCHATPAGEMSGIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_invite, LAYOUT_LAYOUTIMCHATPAGEMSGINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_live_photo, LAYOUT_LAYOUTIMCHATPAGEMSGLIVEPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_nick, LAYOUT_LAYOUTIMCHATPAGEMSGNICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_notification, LAYOUT_LAYOUTIMCHATPAGEMSGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_reference, LAYOUT_LAYOUTIMCHATPAGEMSGREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_bangdan_item, LAYOUT_LAYOUTIMCHATPAGEMSGSHAREBANGDANITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_content, LAYOUT_LAYOUTIMCHATPAGEMSGSHARECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_ai_article, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTAIARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_bangdan, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTBANGDAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_claw_profile, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCLAWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_collection, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_dynamic, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_ency, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_evalib, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTEVALIB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_game, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_hive, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_profile, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_rank, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_share_sub_content_rate_obj, LAYOUT_LAYOUTIMCHATPAGEMSGSHARESUBCONTENTRATEOBJ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_submit_resume, LAYOUT_LAYOUTIMCHATPAGEMSGSUBMITRESUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_text, LAYOUT_LAYOUTIMCHATPAGEMSGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_video, LAYOUT_LAYOUTIMCHATPAGEMSGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_msg_voice_to_text, LAYOUT_LAYOUTIMCHATPAGEMSGVOICETOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_new_msg_hint, LAYOUT_LAYOUTIMCHATPAGENEWMSGHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_page_unconsumed_hint, LAYOUT_LAYOUTIMCHATPAGEUNCONSUMEDHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_paid_diamond_info, LAYOUT_LAYOUTIMCHATPAIDDIAMONDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_paid_hint, LAYOUT_LAYOUTIMCHATPAIDHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_chat_quick_entrance_item, LAYOUT_LAYOUTIMCHATQUICKENTRANCEITEM);
    // From here to 405, the keys continue with "layout_im_claw_", "layout_im_group_" and
    // "layout_im_private_". All of them sort before "layout_image_", which starts at 406.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_claw_chat_page_main, LAYOUT_LAYOUTIMCLAWCHATPAGEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_group_chat_cream, LAYOUT_LAYOUTIMGROUPCHATCREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_group_chat_page_main, LAYOUT_LAYOUTIMGROUPCHATPAGEMAIN);
    // The "_nim" variant (402) is a separate key from the page it extends (401). Each resolves to
    // its own number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_group_chat_page_main_nim, LAYOUT_LAYOUTIMGROUPCHATPAGEMAINNIM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_group_chat_react_emoji, LAYOUT_LAYOUTIMGROUPCHATREACTEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_private_chat_page_main, LAYOUT_LAYOUTIMPRIVATECHATPAGEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_im_private_chat_react_emoji, LAYOUT_LAYOUTIMPRIVATECHATREACTEMOJI);
    // From here to 423, every key starts "layout_image_edit_", and the values rise by one per put.
    // A new layout in this range would need every later value and put moved up to keep the order.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_crop_fragment, LAYOUT_LAYOUTIMAGEEDITCROPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_fragment, LAYOUT_LAYOUTIMAGEEDITFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_image_template_fragment, LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_image_template_item, LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_image_template_tab, LAYOUT_LAYOUTIMAGEEDITIMAGETEMPLATETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_mark_user, LAYOUT_LAYOUTIMAGEEDITMARKUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_pintu_fragment, LAYOUT_LAYOUTIMAGEEDITPINTUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_pintu_overview, LAYOUT_LAYOUTIMAGEEDITPINTUOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_pintu_tab_fragment, LAYOUT_LAYOUTIMAGEEDITPINTUTABFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_pintu_template_item, LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_pintu_template_list, LAYOUT_LAYOUTIMAGEEDITPINTUTEMPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_pintu_test, LAYOUT_LAYOUTIMAGEEDITPINTUTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_sticker_date, LAYOUT_LAYOUTIMAGEEDITSTICKERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_sticker_menu_popup, LAYOUT_LAYOUTIMAGEEDITSTICKERMENUPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_sticker_month, LAYOUT_LAYOUTIMAGEEDITSTICKERMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_sticker_time, LAYOUT_LAYOUTIMAGEEDITSTICKERTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_sticker_username, LAYOUT_LAYOUTIMAGEEDITSTICKERUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_image_edit_test_fragment, LAYOUT_LAYOUTIMAGEEDITTESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_invite_watch_card, LAYOUT_LAYOUTINVITEWATCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_list_evalib_item_holder, LAYOUT_LAYOUTLISTEVALIBITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_list_hive_item_holder, LAYOUT_LAYOUTLISTHIVEITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_lottie_leading_text_demo, LAYOUT_LAYOUTLOTTIELEADINGTEXTDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_markdown_view, LAYOUT_LAYOUTMARKDOWNVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_gallery_item_file_image, LAYOUT_LAYOUTMEDIAGALLERYITEMFILEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_gallery_item_file_video, LAYOUT_LAYOUTMEDIAGALLERYITEMFILEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_gallery_item_image, LAYOUT_LAYOUTMEDIAGALLERYITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_gallery_item_live_photo, LAYOUT_LAYOUTMEDIAGALLERYITEMLIVEPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_gallery_item_video, LAYOUT_LAYOUTMEDIAGALLERYITEMVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_preview_image_holder, LAYOUT_LAYOUTMEDIAPREVIEWIMAGEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_media_preview_video_holder, LAYOUT_LAYOUTMEDIAPREVIEWVIDEOHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_import_local_entrance, LAYOUT_LAYOUTMUSICIMPORTLOCALENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_info_panel, LAYOUT_LAYOUTMUSICINFOPANEL);
    // "layout_music_photo_set_comp" (438) comes before "layout_music_photos_cover_page" (439).
    // "photo_" sorts before "photos".
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_photo_set_comp, LAYOUT_LAYOUTMUSICPHOTOSETCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_photos_cover_page, LAYOUT_LAYOUTMUSICPHOTOSCOVERPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_photos_cover_setting_tab, LAYOUT_LAYOUTMUSICPHOTOSCOVERSETTINGTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_select_item, LAYOUT_LAYOUTMUSICSELECTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_music_select_list_layout, LAYOUT_LAYOUTMUSICSELECTLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_navigation_item, LAYOUT_LAYOUTNAVIGATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_navigation_item_post, LAYOUT_LAYOUTNAVIGATIONITEMPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_navigation_item_post_with_progress, LAYOUT_LAYOUTNAVIGATIONITEMPOSTWITHPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_negative_feedback_header_item, LAYOUT_LAYOUTNEGATIVEFEEDBACKHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_negative_feedback_item, LAYOUT_LAYOUTNEGATIVEFEEDBACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_nim_chat_list, LAYOUT_LAYOUTNIMCHATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_nim_private_chat_test, LAYOUT_LAYOUTNIMPRIVATECHATTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_note_pk_view, LAYOUT_LAYOUTNOTEPKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_note_search_popup, LAYOUT_LAYOUTNOTESEARCHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_note_share_bar, LAYOUT_LAYOUTNOTESHAREBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_note_vote_item, LAYOUT_LAYOUTNOTEVOTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_note_vote_view, LAYOUT_LAYOUTNOTEVOTEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_notify_msg_type_selector, LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_preview_bg, LAYOUT_LAYOUTPREVIEWBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_preview_claw_avatar, LAYOUT_LAYOUTPREVIEWCLAWAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_preview_head, LAYOUT_LAYOUTPREVIEWHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_privacy_policy, LAYOUT_LAYOUTPRIVACYPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_profile_collections_container, LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_profile_collections_scrollview, LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_profile_interaction_entrance, LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_profile_rec_collection_holder, LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_profile_status_bar, LAYOUT_LAYOUTPROFILESTATUSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_publish_share, LAYOUT_LAYOUTPUBLISHSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_publish_status_bar, LAYOUT_LAYOUTPUBLISHSTATUSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_rank_item_holder, LAYOUT_LAYOUTRANKITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_rec_game_tag_view, LAYOUT_LAYOUTRECGAMETAGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_recent_user_header_item, LAYOUT_LAYOUTRECENTUSERHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_recent_user_item, LAYOUT_LAYOUTRECENTUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_record_detail_video, LAYOUT_LAYOUTRECORDDETAILVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_rn_fragment, LAYOUT_LAYOUTRNFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_rn_test_fragment, LAYOUT_LAYOUTRNTESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_score_obj_collection_item, LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_score_obj_holder, LAYOUT_LAYOUTSCOREOBJHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_search_popup, LAYOUT_LAYOUTSEARCHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_search_result_item, LAYOUT_LAYOUTSEARCHRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_search_top_bar, LAYOUT_LAYOUTSEARCHTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_select_music_photos_cover, LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_staggered_img_item_holder, LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_status_view, LAYOUT_LAYOUTSTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_switch_account_item, LAYOUT_LAYOUTSWITCHACCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_text_progress_dialog, LAYOUT_LAYOUTTEXTPROGRESSDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_theme_test_fragment, LAYOUT_LAYOUTTHEMETESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_topic_item_holder, LAYOUT_LAYOUTTOPICITEMHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_user_select_index_bar, LAYOUT_LAYOUTUSERSELECTINDEXBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_video_audio_extract_fragment, LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_video_preview_page, LAYOUT_LAYOUTVIDEOPREVIEWPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_viewpager2_indicator_demo, LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_widget_add_dialog, LAYOUT_LAYOUTWIDGETADDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_widget_guide_panel, LAYOUT_LAYOUTWIDGETGUIDEPANEL);
    // From here the keys leave the "layout_" prefix. "list_footer" (492) follows every "layout_"
    // key because "la" sorts before "li".
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.list_footer, LAYOUT_LISTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.marked_album_upload_img_comp, LAYOUT_MARKEDALBUMUPLOADIMGCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.marked_img_comp, LAYOUT_MARKEDIMGCOMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.new_group_member_list_page_layout, LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT);
    // "new_serach_result_layout" (496) comes before the "news_" keys because "new_" sorts before
    // "news". The values then run from 497 to the last value, 500.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.new_serach_result_layout, LAYOUT_NEWSERACHRESULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.news_base_state_search_empty_view_item, LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.news_media_publish_item_layout, LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.news_notify_component_layout, LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT);
    // This is the 500th and final put in this method. After it, the lookup holds 500 entries if
    // every resource id above is distinct, or fewer if any two ids collide. That is still under
    // the initial capacity of 567, so no reallocation has happened.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.news_reader_publish_add_dialog, LAYOUT_NEWSREADERPUBLISHADDDIALOG);
  }
}
