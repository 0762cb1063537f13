/*
 * Inflates each listed layout with the app's theme and checks that every id the list names exists
 * inside it and is an instance of the listed view class. Each entry in LAYOUTS is a compact line:
 * the layout name, with an optional panel scope, followed by id tokens. Those tokens may carry a
 * type prefix, which is resolved through TYPES or else taken as a class's simple name, and may
 * carry brace groups, which expand() multiplies out. Every mismatch is collected into one report,
 * so a single run lists all missing or wrongly typed ids instead of stopping at the first one.
 */
package com.ixtavex.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each layout the code names inflates with the app's theme and holds each id the code looks up in it, typed. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * "layout[#panel] id Type:id id ...": a Type holds for its id and those after it (View before any), a_{b,c} is
     * a_b a_c; #panel looks inside that panel of the editor, #common inside each panel BaseAttr binds to Excel.
     */
    private static final String[] LAYOUTS = {
        "activity_excel_list ll_excel_list iv_back btn_search_local_files T:tv_break_title V:rv_recycler_view SmartRefreshLayout:srl_smart_refresh_layout",
        "activity_firmware_upgrade ll_firmware_upgrade iv_back btn_download_update T:tv_{break_title,version,update_context}",
        "activity_font fontactivitylist iv_back rl_default_font T:tv_break_title I:iv_select_font V:rv_recycler_view",
        "activity_forget_password iv_back btn_next_step ll_forget_password I:iv_delete_phone_number T:tv_{national_region,break_title,area_code} B:btn_get_code E:et_phone_number et_code",
        "activity_forget_password2 iv_back btn_forget_password ll_forget_password2 I:iv_delete_password2 iv_delete_password T:tv_break_title E:et_password et_password2 C:cb_show_password",
        "activity_language_management ll_language_management iv_back T:tv_break_title V:rv_recycler_view",
        "activity_local_excel_file ll_local_excel_file iv_back T:tv_break_title V:rv_recycler_view SmartRefreshLayout:srl_smart_refresh_layout",
        "activity_login btn_login tv_registered_account tv_forget_password iv_back ll_login_activity I:iv_delete_phone_number iv_delete_password T:tv_{national_region,break_title,area_code} E:et_phone_number et_password C:cb_show_password",
        "activity_logo_new iv_back btn_upload home_main T:tv_break_title SlidingTabLayout:st_tab_layout NoScrollViewPager:vp_view_pager Q:rl_upload",
        "activity_main ll_main_activity NoScrollViewPager:vp_view_pager CommonTabLayout:tl_tab_layout",
        "activity_national_region iv_back ll_national_region T:tv_break_title V:rv_recycler_view",
        "activity_new home_new iv_back iv_label_setting tv_save cancel I:iv_{zoom_out,amplification,label_vertical_image,label_level_image} topiv_{multselect,redo,revoke,lock} T:tv_{proportion,rotate,copy} topiv_print text_h_text R:tab_{2,3,4} FrameLayout:fa_tab GridView:gv_tab L:lin_2 text_layout yi_layout er_layout imag_layout form_layout line_layout rectanger_layout logo_layout time_layout ll_attrs ImageButton:ceshi Q:jiantou page_fram_parent page_fram ScrollView:sv_vertical_scroll_view ScaleX:sx_scale_x ScaleY:sy_scale_y G:radio_tab radio{1,2}",
        "activity_new#common rl_dibian ll_{now,file_name,data_listing,jump_page} radio3_btn{1,3} T:tv_{now,datapages,file_name,data_listing_name} text_x_dibian I:{jia,jian}_x_dibian iv_{scan_get_content,begin,shadowe} previous next G:radio3",
        "activity_new#er_layout rl_encoding_format L:ll_attrs T:text_{x,y,w,h}_qr tv_encoding_format C:cb_show_qr_code_logo isprint G:radio1 I:{jia,jian}_{w,h,x,y}_qr",
        "activity_new#form_layout {jia,jian}_b rl_text_s ll_form_attributes ll_lattice_attribute L:ll_{attrs,row_h,colum_w} C:isprint iv_{bloder,italics,underline,delet_line} T:text_{x,y,w,h,j,b,j_space,s,row,4} tv_font B:bt_merge bt_split btn_selected_form I:{jia,jian}_{w,h,x,y}_fram {jia,jian}_j {jia,jian}_j_space {jia,jian}_row {jia,jian}_colum G:radio_select radio2 R:rb{1,2} radio3_btn{3,1}",
        "activity_new#imag_layout L:ll_attrs T:text_{x,y,w,h}_bitmap tv_now C:isprint isscale SeekBar:grayseek G:rg_black_white R:rb_black_white{2,1} I:{jia,jian}_h_bitmap {jia,jian}_x_bitmap {jia,jian}_y_bitmap jia_w_bimap jian_w_bitmap",
        "activity_new#line_layout L:ll_attrs rlXline C:isprint T:text_{x,y,w,h}_line text_6 I:{jia,jian}_{w,h,x,y}_line {jia,jian}_6 G:radio3",
        "activity_new#logo_layout L:ll_attrs T:text_{x,y,w,h}_logo tv_now C:isscale isprint G:rg_anti_white R:rb_anti_white{1,2} I:{jia,jian}_{w,h,x,y}_logo",
        "activity_new#rectanger_layout {jia,jian}_number_edges R:rb_fillrect{2,1} bt{1,3,4} rb_round_style{1,2} rb_line_style{1,2} L:ll_{attrs,fillet_radius,round_style,number_edges} T:text_{x,y,w,h}_recy text_j tv_fillet_radius tv_number_edges C:isprint G:rg_{fillrect,round_style,line_style} radio1 I:{jia,jian}_{w,h,x,y}_recy {jia,jian}_j {jia,jian}_fillet_radius",
        "activity_new#text_layout iv_line_spacing_jian iv_line_spacing_jia {jia,jian}_j rl_text_s R:rb_anti_white{2,1} C:isprint textAutoWarp iv_{bloder,italics,underline,delet_line} T:tv_line_spacing tv_font text_{j,s,x_text,y_text,w_text} G:radio{1,2} I:{jia,jian}_{w,h,x,y}_text",
        "activity_new#time_layout rl_time_date rl_time_time L:ll_automatic_time ll_automatic_date C:isprint iv_{bloder,italics,underline,delet_line} T:text_{x,y,w,h}_time time_date time_time tv_{automatic_date,automatic_time,font} text_s Q:rl_text_s G:radio2 I:{jia,jian}_{w,h,x,y}_text",
        "activity_new#yi_layout L:ll_attrs Q:rl_encoding_format rl_text_s T:text_{x,y,w,h}_one tv_encoding_format tv_font text_s C:isprint iv_{bloder,italics,underline,delet_line} G:b1dradio radio2 I:{jia,jian}_{w,h,x,y}_one",
        "activity_picture_recognition ll_picture_recognition iv_back tv_save T:tv_break_title E:et_image_content",
        "activity_print rb_save_tid0 rl_name {jia,jian}_n {jia,jian}_d {jia,jian}_s {jia,jian}_x printLabel ll_tid_file T:tv_{print,n_tag,s_tag,cancel} textN textS L:home_print ll_selectPaging ll_NumberOfCopies ll_saveTid E:textD textX et_select_paging G:rg_printing_direction rg_save_tid R:rb_printing_direction{0,90,180,270}",
        "activity_register ll_register iv_back btn_registered tv_protocol{1,2} I:iv_delete_phone_number iv_delete_password T:tv_{national_region,break_title,area_code} B:btn_get_code E:et_{phone_number,password,code} C:cb_show_password cb_is_protocol",
        "activity_scan_code_modeling ll_scan_code_modeling iv_back ImageButton:img_btn_flashlight ZXingView:zx_zxing_view",
        "activity_search_label ll_search_label iv_back T:tv_break_title E:et_search_content L:ll_search_hint V:rv_recycler_view SmartRefreshLayout:srl_smart_refresh_layout",
        "activity_service_agreement ll_service_agreement iv_back T:tv_break_title WebView:wv_WebView",
        "activity_splash",
        "activity_teach ll_teach iv_back T:tv_break_title WebView:wv_WebView",
        "activity_template_attribute rb_data_source_select1 iv_{back,jia_dibian,jian_dibian,scan_get_content,begin,shadowe} rl_data_listing_name previous next ll_template_attribute T:tv_{break_title,machine_type,now,dibian,file_name,data_listing_name,data_preview,data_pages} E:et_{template_name,template_width,template_height,tail_length} G:rg_{printing_direction,paper_type,cable_label,tail_direction,image_label,data_source_select} rg_rfid_label{60,68} L:ll_{tail_direction,tail_length,data_source_select,input_content,file_name,data_listing,data_preview,jump_page} ll_is_rfid{60,68} rl_dibian B:btn_sure R:rb_cable_label{1,2} rb_rfid_label{602,682,683} rb_printing_direction{0,90,180,270} rb_paper_type{1,2,3,4} rb_tail_direction{1,2,3,4} rb_image_label{0,1,2} rb_data_source_select2",
        "activity_template_details ll_template_details iv_{back,share_template,update_template} T:tv_{break_title,template_name,adaptation_model,template_width_height,print_direction,paper_type,specification_type,tail_direction,tail_length} I:iv_preview_image iv_details_delete B:btn_print_label",
        "activity_update_password ll_update_password iv_back btn_registered T:tv_break_title E:et_old_password et_new_password{1,2} I:iv_delete_old_password iv_delete_new_password{1,2} C:cb_show_password",
        "activity_update_phone_number ll_update_phone_number iv_back T:tv_{national_region,break_title,area_code} I:iv_delete_phone_number B:btn_carry_out btn_get_code E:et_phone_number et_code",
        "activity_web_view iv_back ll_web_view T:tv_break_title WebView:wv_WebView",
        "dialog_cancel_default2 T:back_message back_title btn_cancel",
        "dialog_cancel_default3 T:back_message back_title btn_cancel btn_confirm",
        "dialog_cancel_default4 V:rv_recycler_view",
        "dialog_height T:tv_{1,2} cancel sure E:height_et",
        "dialog_template_a_menu tv_shut_down tv_sure rl_template V:rv_recycler_view",
        "dialog_template_share ll_area_code T:btn_cancel btn_confirm tv_area_code E:et_phone_number",
        "dwoning button{1,2} Button03 T:textView{2,3,4} L:newvierisontip bluetoothselectcontent LinearLayout01 downloadingouter downloadinginner",
        "fragment_home I:iv_device_list iv_home_search Banner:b_banner NoScrollViewPager:vp_view_pager SlidingTabLayout:st_tab_layout",
        "fragment_home_my V:rv_recycler_view SmartRefreshLayout:srl_smart_refresh_layout",
        "fragment_home_recommend V:rv_recycler_view SmartRefreshLayout:srl_smart_refresh_layout",
        "fragment_logo_list V:rv_navigation_recycler_view rv_logo_recycler_view",
        "fragment_my rl_{head,machine_connection,language_management,font_management,teach,about_us,change_password,change_phone_number,sign_out} btn1 CircleImageView:iv_center_img_head T:tv_{language,font,login_type,phone_number} L:ll_after_login",
        "fragment_template iv_search_template tv_template_screening tv_scan_code_modeling SlidingTabLayout:st_tab_layout NoScrollViewPager:vp_view_pager",
        "fragment_template_list V:rv_navigation_recycler_view rv_template_recycler_view SwipeRefreshLayout:srl_refresh_layout",
        "line_set_view T:tv_number tv_row_colum I:iv_jia iv_jian",
        "listview_item_home_my v_lin L:rl_bottom T:tv_newly_build_text tv_label_name I:iv_home_my_item_img iv_cloud_img",
        "listview_item_language_management T:tv_language",
        "listview_item_my_printer L:ll_add_printer ll_device T:tv_{device_name,device_mac,connection_status} I:iv_device_img iv_delete_device",
        "listview_item_printer_connection T:blueName",
        "listview_item_template I:iv_preview_image T:tv_template_name",
        "listview_item_template_a_menu T:tv_menu_name I:iv_menu_select",
        "listview_item_template_list_navigation T:tv_name",
        "listviewfonts T:tv_font2 B:download1 btn_delete I:iv_select_font ProgressStateView:psv_progressBar1",
        "popup_version_update T:tv_update_content",
        "view_progress T:pro ProgressBar:pb_psv",
    };
    /**
     * Short type prefixes used in LAYOUTS, each written as "X:SimpleName"; a prefix that is not
     * listed here is itself read as the simple name of a class.
     */
    private static final String TYPES = "T:TextView I:ImageView L:LinearLayout R:RadioButton C:CheckBox"
            + " G:RadioGroup E:EditText V:RecyclerView B:Button Q:RelativeLayout";
    /**
     * A themed context, so that theme attributes the layouts refer to resolve when they are
     * inflated; a bare application context might not carry the app's theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyLayoutInflatesWithTheIdsTheCodeLooksUp() {
        // Every fault is added here rather than asserted on the spot, so a single failure message
        // lists all of them.
        StringBuilder faults = new StringBuilder();
        for (String row : LAYOUTS) {
            String[] tokens = row.split(" ");
            // Adding "#" first and splitting with limit -1 means name[1] always exists:
            // "activity_splash" gives ["activity_splash", ""], where empty means the whole layout,
            // and "activity_new#common" gives ["activity_new", "common", ""].
            String[] name = (tokens[0] + "#").split("#", -1);
            FrameLayout root = new FrameLayout(context);
            // getIdentifier returns 0 for an unknown name; the layout is then reported and its row
            // skipped, since no id in it can be checked.
            if (id(name[0], "layout") == 0) {
                faults.append("\nno layout ").append(name[0]);
                continue;
            }
            // Inflates into a FrameLayout parent and attaches the result, so layout parameters
            // resolve against a real parent and lookups can start from root.
            LayoutInflater.from(context).inflate(id(name[0], "layout"), root, true);
            // "common" stands for the four panels that share one set of ids, so each id in that
            // row is checked once in every one of them.
            String panels = name[1].equals("common") ? "text_layout yi_layout er_layout form_layout" : name[1];
            String type = "View";
            // The type carries over from one token to the next and starts out as "View" for each
            // row, so ids listed before any prefix only have to be some kind of View.
            for (String token : Arrays.copyOfRange(tokens, 1, tokens.length)) {
                String[] t = token.split(":");
                int at = TYPES.indexOf(t[0] + ":");
                // With no colon the previous type stays. Otherwise the prefix is looked up in
                // TYPES: "T" is found at "T:", so the text after the colon, "TextView I:...", is
                // cut at the first space to give "TextView". "ZXingView" is not found, so it is
                // used as it is.
                type = t.length == 1 ? type : at < 0 ? t[0] : TYPES.substring(at + 2).split(" ")[0];
                for (String id : expand(t[t.length - 1])) {
                    for (String panel : panels.split(" ")) {
                        // A panel scope is looked up by its id within the inflated root; if the
                        // panel itself is not found, scope is null and every id checked in it is
                        // reported as missing.
                        View scope = panel.isEmpty() ? root : root.findViewById(id(panel, "id"));
                        // An id name that the app's resources do not define returns 0 and is
                        // reported as missing, without any lookup.
                        View view = scope == null || id(id, "id") == 0 ? null : scope.findViewById(id(id, "id"));
                        Class<?> c = view == null ? null : view.getClass();
                        // Climbs the superclass chain by simple name, so a subclass is accepted:
                        // an AppCompat text view still counts as a TextView. Only the simple name
                        // is compared, not the package.
                        while (c != null && !c.getSimpleName().equals(type)) {
                            c = c.getSuperclass();
                        }
                        // c is null either when the view was not found or when no class in its
                        // chain has the expected simple name; the report line, such as
                        // "activity_new#er_layout: isprint is a TextView", tells the two cases
                        // apart.
                        if (c == null) {
                            faults.append("\n").append(name[0]).append(panel.isEmpty() ? "" : "#" + panel)
                                    .append(": ").append(id).append(view == null ? " missing" : " is a " + view.getClass().getSimpleName());
                        }
                    }
                }
            }
        }
        // Comparing with "" puts the full list of faults into the assertion message.
        assertEquals("", faults.toString());
    }

    private int id(String name, String kind) {
        // Looks the name up among the app package's resources of the given kind, such as "layout"
        // or "id"; 0 means not found.
        return context.getResources().getIdentifier(name, kind, context.getPackageName());
    }

    /**
     * Expands the first {a,b,...} group and recurses for the rest, so groups multiply in order:
     * "{jia,jian}_{w,h}_qr" gives jia_w_qr, jia_h_qr, jian_w_qr, jian_h_qr. A string without
     * braces comes back as a one-element list.
     */
    private static List<String> expand(String s) {
        int open = s.indexOf('{');
        int close = s.indexOf('}');
        if (open < 0) {
            return Collections.singletonList(s);
        }
        List<String> out = new ArrayList<>();
        for (String alt : s.substring(open + 1, close).split(",")) {
            out.addAll(expand(s.substring(0, open) + alt + s.substring(close + 1)));
        }
        return out;
    }
}
