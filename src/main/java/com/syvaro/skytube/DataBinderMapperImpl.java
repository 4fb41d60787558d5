/*
 * Picks the data-binding object for each of this app's layouts, given an inflated view and its
 * layout resource id. It also answers two reverse lookups: from a view tag to a layout id, and
 * from a numeric binding-variable id to its name. Three static tables hold all the shared state,
 * and each is filled in a static initializer before any method can run. INTERNAL_LAYOUT_ID_LOOKUP
 * turns a layout id into a case number for the switch in the single-view getDataBinder.
 * InnerLayoutIdLookup serves getLayoutId, and InnerBrLookup serves convertBrIdToString. A view is
 * bound only when its layout id is in the first table and its tag equals the expected
 * "layout/<name>_0" text; an unknown layout gives null, while a known layout with a missing or
 * different tag throws.
 */
package com.syvaro.skytube;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AddAssignmentBindingImpl;
import app.databinding.AddPostNoteBindingImpl;
import app.databinding.AlertNumberPickerBindingImpl;
import app.databinding.AssignmentBindingImpl;
import app.databinding.ItemAssignmentBindingImpl;
import app.databinding.AssignmentDetailBindingImpl;
import app.databinding.AssignmentListBinding2;
import app.databinding.AssignmentMessageItemBinding;
import app.databinding.AttachmentItemBinding;
import app.databinding.CompanyChooseBindingImpl;
import app.databinding.CompanyChooserItemBinding;
import app.databinding.DependentDataFormBindingImpl;
import app.databinding.DragModuleBindingImpl;
import app.databinding.DragModuleItemBinding;
import app.databinding.EditableHomeBindingImpl;
import app.databinding.FragmentLoginBindingImpl;
import app.databinding.HomeBindingImpl;
import app.databinding.HomeItemsBinding;
import app.databinding.HomeModuleItemBindingImpl;
import app.databinding.ItemDragModuleBindingImpl;
import app.databinding.LoginBinding;
import app.databinding.LoginMicrosoftFragmentBinding;
import app.databinding.LoginSuccessBindingImpl;
import app.databinding.NavigationBindingImpl;
import app.databinding.NetworkErrorBinding;
import app.databinding.NewsCenterItemBinding;
import app.databinding.NewsCenterListBinding;
import app.databinding.NewsDepartmentBinding;
import app.databinding.NewsDepartmentRegistrationBindingImpl;
import app.databinding.OrderDetailBindingImpl;
import app.databinding.OrderItemBinding;
import app.databinding.OrderingBindingImpl;
import app.databinding.OrderingListBinding;
import app.databinding.OrderingNoteBindingImpl;
import app.databinding.PersonalMessageBinding;
import app.databinding.PostNoteBindingImpl;
import app.databinding.PostNoteDetailBinding;
import app.databinding.PostNoteItemBinding;
import app.databinding.PostNoteListBinding2;
import app.databinding.ProductBindingImpl;
import app.databinding.ProductTypeBindingImpl;
import app.databinding.ReaderViewBindingImpl;
import app.databinding.RegistrationDependentDataBinding;
import app.databinding.RegistrationFormListItemBinding;
import app.databinding.RegistrationListFragmentBinding;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SettingsBindingImpl;
import app.databinding.SpinnerItemTitleBindingImpl;
import app.databinding.SplashLogoBinding;
import app.databinding.SwipeListBindingImpl;
import app.databinding.UpdatePasswordBinding;
import app.databinding.VerifyAccountBindingImpl;
import app.databinding.WebViewBindingImpl;
import app.text.TextBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper and overrides its lookup methods. All the state it reads
 * is held in static fields, so every instance sees the same tables and nothing has to be set up
 * per instance before a call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Case numbers for the getDataBinder switch run from 1 to 53, one per layout, with no gaps. They
   * must stay positive and distinct, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats any value not above 0 as an unknown layout.
   */
  private static final int LAYOUT_ACFRAGMENTCOMPANYCHOOSER = 1;

  private static final int LAYOUT_ACFRAGMENTFORCEUPDATEPASSWD = 2;

  private static final int LAYOUT_ACFRAGMENTLOGIN = 3;

  private static final int LAYOUT_ACFRAGMENTLOGININPUT = 4;

  private static final int LAYOUT_ACFRAGMENTLOGINLAUNCH = 5;

  private static final int LAYOUT_ACFRAGMENTLOGINSUCCESS = 6;

  private static final int LAYOUT_ACFRAGMENTVERIFYACCOUNT = 7;

  private static final int LAYOUT_ACTIONBARSEARCH = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYREGISTRATIONLIST = 10;

  private static final int LAYOUT_ACTIVITYREGISTRATIONTOS = 11;

  private static final int LAYOUT_ADAPTERCOMPANYCHOOSERITEM = 12;

  private static final int LAYOUT_DIALOGNUMBERPICKER = 13;

  private static final int LAYOUT_FRAGMENTADDASSIGNMENT = 14;

  private static final int LAYOUT_FRAGMENTADDPOSTNOTE = 15;

  private static final int LAYOUT_FRAGMENTASSIGNMENT = 16;

  private static final int LAYOUT_FRAGMENTASSIGNMENTDETAIL = 17;

  private static final int LAYOUT_FRAGMENTASSIGNMENTLIST = 18;

  private static final int LAYOUT_FRAGMENTDRAGHOME = 19;

  private static final int LAYOUT_FRAGMENTFEIBANK = 20;

  private static final int LAYOUT_FRAGMENTHOME = 21;

  private static final int LAYOUT_FRAGMENTLIST = 22;

  private static final int LAYOUT_FRAGMENTLOGINTHIRD = 23;

  private static final int LAYOUT_FRAGMENTNEWSCENTER = 24;

  private static final int LAYOUT_FRAGMENTNEWSDEPARTMENT = 25;

  private static final int LAYOUT_FRAGMENTORDERING = 26;

  private static final int LAYOUT_FRAGMENTORDERINGPRODUCTLIST = 27;

  private static final int LAYOUT_FRAGMENTORDERINGPRODUCTNOTE = 28;

  private static final int LAYOUT_FRAGMENTPOSTNOTE = 29;

  private static final int LAYOUT_FRAGMENTPOSTNOTEDETAIL = 30;

  private static final int LAYOUT_FRAGMENTPOSTNOTELIST = 31;

  private static final int LAYOUT_FRAGMENTQUICKLOOK = 32;

  private static final int LAYOUT_FRAGMENTREGISTRATION = 33;

  private static final int LAYOUT_FRAGMENTSETTING = 34;

  private static final int LAYOUT_ITEMASSIGNMENT = 35;

  private static final int LAYOUT_ITEMASSIGNMENTFILE = 36;

  private static final int LAYOUT_ITEMASSIGNMENTMESSAGE = 37;

  private static final int LAYOUT_ITEMDRAGHOME = 38;

  private static final int LAYOUT_ITEMHOME = 39;

  private static final int LAYOUT_ITEMHOMEFIRSTTITLE = 40;

  private static final int LAYOUT_ITEMHOMEHEADER = 41;

  private static final int LAYOUT_ITEMHOMESECONDTITLE = 42;

  private static final int LAYOUT_ITEMNEWSCENTER = 43;

  private static final int LAYOUT_ITEMORDERINGDETAIL = 44;

  private static final int LAYOUT_ITEMORDERINGLIST = 45;

  private static final int LAYOUT_ITEMORDERINGPRODUCTHEADER = 46;

  private static final int LAYOUT_ITEMORDERINGPRODUCTITEM = 47;

  private static final int LAYOUT_ITEMPOSTNOTE = 48;

  private static final int LAYOUT_ITEMREGISTRATION = 49;

  private static final int LAYOUT_ITEMREGISTRATIONDARK = 50;

  private static final int LAYOUT_ITEMREGISTRATIONFORM = 51;

  private static final int LAYOUT_ITEMSPINNER = 52;

  /**
   * Highest case number; the capacity of INTERNAL_LAYOUT_ID_LOOKUP and the cases in getDataBinder
   * both cover 1 through this value.
   */
  private static final int LAYOUT_NETWORKERRORFRAGMENT = 53;

  /**
   * Maps each R.layout id to one of the case numbers above. The initial capacity of 53 matches the
   * 53 entries put in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(53);

  static {
    // Runs once when the class is initialized, after the field above is assigned, because static
    // initializers run in source order. A layout added here also needs a matching case in
    // getDataBinder and a tag entry in InnerLayoutIdLookup. Without the case, binding that layout
    // falls through to null; without the tag entry, getLayoutId returns 0 for its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_company_chooser, LAYOUT_ACFRAGMENTCOMPANYCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_force_update_passwd, LAYOUT_ACFRAGMENTFORCEUPDATEPASSWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_login, LAYOUT_ACFRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_login_input, LAYOUT_ACFRAGMENTLOGININPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_login_launch, LAYOUT_ACFRAGMENTLOGINLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_login_success, LAYOUT_ACFRAGMENTLOGINSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ac_fragment_verify_account, LAYOUT_ACFRAGMENTVERIFYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actionbar_search, LAYOUT_ACTIONBARSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration_list, LAYOUT_ACTIVITYREGISTRATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration_tos, LAYOUT_ACTIVITYREGISTRATIONTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_company_chooser_item, LAYOUT_ADAPTERCOMPANYCHOOSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_numberpicker, LAYOUT_DIALOGNUMBERPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_assignment, LAYOUT_FRAGMENTADDASSIGNMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_post_note, LAYOUT_FRAGMENTADDPOSTNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assignment, LAYOUT_FRAGMENTASSIGNMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assignment_detail, LAYOUT_FRAGMENTASSIGNMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assignment_list, LAYOUT_FRAGMENTASSIGNMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drag_home, LAYOUT_FRAGMENTDRAGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brivotia, LAYOUT_FRAGMENTFEIBANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_list, LAYOUT_FRAGMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_third, LAYOUT_FRAGMENTLOGINTHIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_center, LAYOUT_FRAGMENTNEWSCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news_department, LAYOUT_FRAGMENTNEWSDEPARTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ordering, LAYOUT_FRAGMENTORDERING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ordering_product_list, LAYOUT_FRAGMENTORDERINGPRODUCTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ordering_product_note, LAYOUT_FRAGMENTORDERINGPRODUCTNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_note, LAYOUT_FRAGMENTPOSTNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_note_detail, LAYOUT_FRAGMENTPOSTNOTEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_post_note_list, LAYOUT_FRAGMENTPOSTNOTELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quick_look, LAYOUT_FRAGMENTQUICKLOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration, LAYOUT_FRAGMENTREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assignment, LAYOUT_ITEMASSIGNMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assignment_file, LAYOUT_ITEMASSIGNMENTFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assignment_message, LAYOUT_ITEMASSIGNMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drag_home, LAYOUT_ITEMDRAGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home, LAYOUT_ITEMHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_first_title, LAYOUT_ITEMHOMEFIRSTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_header, LAYOUT_ITEMHOMEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_second_title, LAYOUT_ITEMHOMESECONDTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_news_center, LAYOUT_ITEMNEWSCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ordering_detail, LAYOUT_ITEMORDERINGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ordering_list, LAYOUT_ITEMORDERINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ordering_product_header, LAYOUT_ITEMORDERINGPRODUCTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ordering_product_item, LAYOUT_ITEMORDERINGPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_post_note, LAYOUT_ITEMPOSTNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_registration, LAYOUT_ITEMREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_registration_dark, LAYOUT_ITEMREGISTRATIONDARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_registration_form, LAYOUT_ITEMREGISTRATIONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_spinner, LAYOUT_ITEMSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.network_error_fragment, LAYOUT_NETWORKERRORFRAGMENT);
  }

  /**
   * Builds the binding for a layout with a single root view. The layout id is translated to a case
   * number, the view's tag is required, and the chosen case checks that the tag is exactly the
   * expected string. Only then does it construct the binding class tied to that layout, passing
   * the component and view straight to its constructor. It returns null only when the layout id is
   * not in the table; for a known layout it either returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an id that was never put. For example, a layout with no
    // entry gives 0 and reaches the final return null, while R.layout.fragment_home gives 21.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views from layouts this class does not
      // bind never need a tag.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error here rather than an unbound view,
      // and the RuntimeException is thrown before any case runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows the same pattern. For example, case 21 with tag "layout/fragment_home_0"
      // returns a new HomeBindingImpl. A tag of "layout/fragment_home_1", or a tag belonging to
      // another layout, fails the equals check and throws IllegalArgumentException naming
      // fragment_home and the received tag. No case falls into the next one, since each block ends
      // in a return or a throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACFRAGMENTCOMPANYCHOOSER: {
          // The constant string is the receiver of equals, so a tag of any type is compared
          // without a cast. A tag that is not a String, such as an Integer, simply fails the match
          // and leads to the throw below.
          if ("layout/ac_fragment_company_chooser_0".equals(tag)) {
            return new CompanyChooseBindingImpl(component, view);
          }
          // The message passes the fixed text and the received tag to TextBuilders.concatObject,
          // so the exception reports which tag was actually found on the view.
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_company_chooser is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACFRAGMENTFORCEUPDATEPASSWD: {
          if ("layout/ac_fragment_force_update_passwd_0".equals(tag)) {
            return new UpdatePasswordBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_force_update_passwd is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACFRAGMENTLOGIN: {
          if ("layout/ac_fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_login is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACFRAGMENTLOGININPUT: {
          if ("layout/ac_fragment_login_input_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_login_input is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACFRAGMENTLOGINLAUNCH: {
          if ("layout/ac_fragment_login_launch_0".equals(tag)) {
            return new SplashLogoBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_login_launch is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACFRAGMENTLOGINSUCCESS: {
          if ("layout/ac_fragment_login_success_0".equals(tag)) {
            return new LoginSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_login_success is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACFRAGMENTVERIFYACCOUNT: {
          if ("layout/ac_fragment_verify_account_0".equals(tag)) {
            return new VerifyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for ac_fragment_verify_account is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACTIONBARSEARCH: {
          if ("layout/actionbar_search_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for actionbar_search is invalid. Received: ",  tag));
        }
        // activity_main is bound with NavigationBindingImpl. The binding class for each layout is
        // fixed by this switch rather than derived from the layout name, so renaming or replacing
        // a binding class means editing its case here.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new NavigationBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for activity_main is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACTIVITYREGISTRATIONLIST: {
          if ("layout/activity_registration_list_0".equals(tag)) {
            return new RegistrationListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for activity_registration_list is invalid. Received: ",  tag));
        }
        case  LAYOUT_ACTIVITYREGISTRATIONTOS: {
          if ("layout/activity_registration_tos_0".equals(tag)) {
            return new PersonalMessageBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for activity_registration_tos is invalid. Received: ",  tag));
        }
        case  LAYOUT_ADAPTERCOMPANYCHOOSERITEM: {
          if ("layout/adapter_company_chooser_item_0".equals(tag)) {
            return new CompanyChooserItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for adapter_company_chooser_item is invalid. Received: ",  tag));
        }
        case  LAYOUT_DIALOGNUMBERPICKER: {
          if ("layout/dialog_numberpicker_0".equals(tag)) {
            return new AlertNumberPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for dialog_numberpicker is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTADDASSIGNMENT: {
          if ("layout/fragment_add_assignment_0".equals(tag)) {
            return new AddAssignmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_add_assignment is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTADDPOSTNOTE: {
          if ("layout/fragment_add_post_note_0".equals(tag)) {
            return new AddPostNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_add_post_note is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTASSIGNMENT: {
          if ("layout/fragment_assignment_0".equals(tag)) {
            return new AssignmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_assignment is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTASSIGNMENTDETAIL: {
          if ("layout/fragment_assignment_detail_0".equals(tag)) {
            return new AssignmentDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_assignment_detail is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTASSIGNMENTLIST: {
          if ("layout/fragment_assignment_list_0".equals(tag)) {
            return new AssignmentListBinding2(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_assignment_list is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTDRAGHOME: {
          if ("layout/fragment_drag_home_0".equals(tag)) {
            return new EditableHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_drag_home is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTFEIBANK: {
          if ("layout/fragment_brivotia_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_brivotia is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_home is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTLIST: {
          if ("layout/fragment_list_0".equals(tag)) {
            return new SwipeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_list is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTLOGINTHIRD: {
          if ("layout/fragment_login_third_0".equals(tag)) {
            return new LoginMicrosoftFragmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_login_third is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTNEWSCENTER: {
          if ("layout/fragment_news_center_0".equals(tag)) {
            return new NewsCenterListBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_news_center is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTNEWSDEPARTMENT: {
          if ("layout/fragment_news_department_0".equals(tag)) {
            return new NewsDepartmentBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_news_department is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTORDERING: {
          if ("layout/fragment_ordering_0".equals(tag)) {
            return new OrderingBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_ordering is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTORDERINGPRODUCTLIST: {
          if ("layout/fragment_ordering_product_list_0".equals(tag)) {
            return new OrderingListBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_ordering_product_list is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTORDERINGPRODUCTNOTE: {
          if ("layout/fragment_ordering_product_note_0".equals(tag)) {
            return new OrderingNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_ordering_product_note is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTPOSTNOTE: {
          if ("layout/fragment_post_note_0".equals(tag)) {
            return new PostNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_post_note is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTPOSTNOTEDETAIL: {
          if ("layout/fragment_post_note_detail_0".equals(tag)) {
            return new PostNoteDetailBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_post_note_detail is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTPOSTNOTELIST: {
          if ("layout/fragment_post_note_list_0".equals(tag)) {
            return new PostNoteListBinding2(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_post_note_list is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTQUICKLOOK: {
          if ("layout/fragment_quick_look_0".equals(tag)) {
            return new ReaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_quick_look is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTREGISTRATION: {
          if ("layout/fragment_registration_0".equals(tag)) {
            return new NewsDepartmentRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_registration is invalid. Received: ",  tag));
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_setting is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMASSIGNMENT: {
          if ("layout/item_assignment_0".equals(tag)) {
            return new ItemAssignmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_assignment is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMASSIGNMENTFILE: {
          if ("layout/item_assignment_file_0".equals(tag)) {
            return new AttachmentItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_assignment_file is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMASSIGNMENTMESSAGE: {
          if ("layout/item_assignment_message_0".equals(tag)) {
            return new AssignmentMessageItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_assignment_message is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMDRAGHOME: {
          if ("layout/item_drag_home_0".equals(tag)) {
            return new DragModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_drag_home is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMHOME: {
          if ("layout/item_home_0".equals(tag)) {
            return new HomeModuleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_home is invalid. Received: ",  tag));
        }
        // item_home_first_title is bound with DragModuleItemBinding and item_home_second_title
        // with ItemDragModuleBindingImpl, as the cases are written. Callers receiving these
        // bindings must cast to those exact types.
        case  LAYOUT_ITEMHOMEFIRSTTITLE: {
          if ("layout/item_home_first_title_0".equals(tag)) {
            return new DragModuleItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_home_first_title is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMHOMEHEADER: {
          if ("layout/item_home_header_0".equals(tag)) {
            return new HomeItemsBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_home_header is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMHOMESECONDTITLE: {
          if ("layout/item_home_second_title_0".equals(tag)) {
            return new ItemDragModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_home_second_title is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMNEWSCENTER: {
          if ("layout/item_news_center_0".equals(tag)) {
            return new NewsCenterItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_news_center is invalid. Received: ",  tag));
        }
        // item_ordering_detail is bound with OrderItemBinding, and item_ordering_list with
        // OrderDetailBindingImpl in the next case. These pairings come only from the cases as
        // written, so code casting the result must use these types.
        case  LAYOUT_ITEMORDERINGDETAIL: {
          if ("layout/item_ordering_detail_0".equals(tag)) {
            return new OrderItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_ordering_detail is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMORDERINGLIST: {
          if ("layout/item_ordering_list_0".equals(tag)) {
            return new OrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_ordering_list is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMORDERINGPRODUCTHEADER: {
          if ("layout/item_ordering_product_header_0".equals(tag)) {
            return new ProductTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_ordering_product_header is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMORDERINGPRODUCTITEM: {
          if ("layout/item_ordering_product_item_0".equals(tag)) {
            return new ProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_ordering_product_item is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMPOSTNOTE: {
          if ("layout/item_post_note_0".equals(tag)) {
            return new PostNoteItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_post_note is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMREGISTRATION: {
          if ("layout/item_registration_0".equals(tag)) {
            return new RegistrationDependentDataBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_registration is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMREGISTRATIONDARK: {
          if ("layout/item_registration_dark_0".equals(tag)) {
            return new RegistrationFormListItemBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_registration_dark is invalid. Received: ",  tag));
        }
        // The three registration item layouts each map to a different binding class.
        // item_registration gets RegistrationDependentDataBinding, item_registration_dark gets
        // RegistrationFormListItemBinding, and this layout gets DependentDataFormBindingImpl.
        case  LAYOUT_ITEMREGISTRATIONFORM: {
          if ("layout/item_registration_form_0".equals(tag)) {
            return new DependentDataFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_registration_form is invalid. Received: ",  tag));
        }
        case  LAYOUT_ITEMSPINNER: {
          if ("layout/item_spinner_0".equals(tag)) {
            return new SpinnerItemTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for item_spinner is invalid. Received: ",  tag));
        }
        // Last case, number 53. The switch has no default, and every value put in the table has a
        // case above, so a known layout always returns or throws before leaving the switch.
        case  LAYOUT_NETWORKERRORFRAGMENT: {
          if ("layout/network_error_fragment_0".equals(tag)) {
            return new NetworkErrorBinding(component, view);
          }
          throw new IllegalArgumentException(TextBuilders.concatObject("The tag for network_error_fragment is invalid. Received: ",  tag));
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, telling the caller this
    // mapper has no binding for that layout.
    return null;
  }

  /**
   * Overload for layouts inflated as several root views. It returns null for a null or empty
   * array. For a known layout it requires a tag on the first view and throws a RuntimeException if
   * that view has none. It constructs no binding on any path, so every call that does not throw
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that reading views[0] below cannot fail on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload: an unknown id gives 0, skips the tag check,
    // and goes straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw arrives here, whether or not the layout id was known.
    return null;
  }

  /**
   * Maps a view tag string back to its layout resource id through InnerLayoutIdLookup. For
   * example, "layout/item_spinner_0" gives R.layout.item_spinner, which is the same id
   * getDataBinder accepts for a view carrying that tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. 0 is also the result for an unknown tag, so callers cannot
    // tell the two apart and should treat 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, including a tag with a different suffix such as
    // "layout/item_spinner_1".
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name through InnerBrLookup. For example, 2 gives
   * "assignment" and 20 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, such as 22 or any negative id, and
    // that null is passed back to the caller unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call holding exactly one other mapper, the androidx base adapters
   * DataBinderMapperImpl. A caller that changes the returned list does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because the created class has the same simple name, DataBinderMapperImpl, as
    // this class, so importing it would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds binding-variable names keyed by their numeric ids; convertBrIdToString is its only
   * reader in this class.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 22 matches the ids 0 through 21 put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      // After "_all" at id 0, the names are in ascending character order, with uppercase letters
      // sorting before lowercase. That is why "viewModel" at 20 comes before "viewmodel" at 21.
      sKeys.put(0, "_all");
      sKeys.put(1, "announcement");
      sKeys.put(2, "assignment");
      sKeys.put(3, "assignmentDetailViewModel");
      sKeys.put(4, "attachment");
      sKeys.put(5, "code");
      sKeys.put(6, "dependent");
      sKeys.put(7, "index");
      sKeys.put(8, "isUnactivatedUser");
      sKeys.put(9, "jobInfo");
      sKeys.put(10, "jobInfoList");
      sKeys.put(11, "moduleData");
      sKeys.put(12, "myOrder");
      sKeys.put(13, "newsCenter");
      sKeys.put(14, "newsCenterCallback");
      sKeys.put(15, "postNote");
      sKeys.put(16, "postOrder");
      sKeys.put(17, "productItem");
      sKeys.put(18, "thirdCompany");
      sKeys.put(19, "updateRecords");
      // Names are compared with exact case, so "viewModel" and "viewmodel" are two separate
      // variables with ids 20 and 21.
      sKeys.put(20, "viewModel");
      sKeys.put(21, "viewmodel");
    }
  }

  /**
   * Maps the tag string on a binding root view to its layout resource id, for getLayoutId. Its
   * keys are the same strings the cases in getDataBinder compare a tag against, so the two must be
   * changed together.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Capacity 53 matches the number of entries, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);

    static {
      // Each key is "layout/" plus the layout name plus "_0", and the value is that layout's
      // R.layout id. If a layout in INTERNAL_LAYOUT_ID_LOOKUP had no entry here, getLayoutId would
      // return 0 for its tag even though getDataBinder could still bind it.
      sKeys.put("layout/ac_fragment_company_chooser_0", R.layout.ac_fragment_company_chooser);
      sKeys.put("layout/ac_fragment_force_update_passwd_0", R.layout.ac_fragment_force_update_passwd);
      sKeys.put("layout/ac_fragment_login_0", R.layout.ac_fragment_login);
      sKeys.put("layout/ac_fragment_login_input_0", R.layout.ac_fragment_login_input);
      sKeys.put("layout/ac_fragment_login_launch_0", R.layout.ac_fragment_login_launch);
      sKeys.put("layout/ac_fragment_login_success_0", R.layout.ac_fragment_login_success);
      sKeys.put("layout/ac_fragment_verify_account_0", R.layout.ac_fragment_verify_account);
      sKeys.put("layout/actionbar_search_0", R.layout.actionbar_search);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_registration_list_0", R.layout.activity_registration_list);
      sKeys.put("layout/activity_registration_tos_0", R.layout.activity_registration_tos);
      sKeys.put("layout/adapter_company_chooser_item_0", R.layout.adapter_company_chooser_item);
      sKeys.put("layout/dialog_numberpicker_0", R.layout.dialog_numberpicker);
      sKeys.put("layout/fragment_add_assignment_0", R.layout.fragment_add_assignment);
      sKeys.put("layout/fragment_add_post_note_0", R.layout.fragment_add_post_note);
      sKeys.put("layout/fragment_assignment_0", R.layout.fragment_assignment);
      sKeys.put("layout/fragment_assignment_detail_0", R.layout.fragment_assignment_detail);
      sKeys.put("layout/fragment_assignment_list_0", R.layout.fragment_assignment_list);
      sKeys.put("layout/fragment_drag_home_0", R.layout.fragment_drag_home);
      sKeys.put("layout/fragment_brivotia_0", R.layout.fragment_brivotia);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_list_0", R.layout.fragment_list);
      sKeys.put("layout/fragment_login_third_0", R.layout.fragment_login_third);
      sKeys.put("layout/fragment_news_center_0", R.layout.fragment_news_center);
      sKeys.put("layout/fragment_news_department_0", R.layout.fragment_news_department);
      sKeys.put("layout/fragment_ordering_0", R.layout.fragment_ordering);
      sKeys.put("layout/fragment_ordering_product_list_0", R.layout.fragment_ordering_product_list);
      sKeys.put("layout/fragment_ordering_product_note_0", R.layout.fragment_ordering_product_note);
      sKeys.put("layout/fragment_post_note_0", R.layout.fragment_post_note);
      sKeys.put("layout/fragment_post_note_detail_0", R.layout.fragment_post_note_detail);
      sKeys.put("layout/fragment_post_note_list_0", R.layout.fragment_post_note_list);
      sKeys.put("layout/fragment_quick_look_0", R.layout.fragment_quick_look);
      sKeys.put("layout/fragment_registration_0", R.layout.fragment_registration);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/item_assignment_0", R.layout.item_assignment);
      sKeys.put("layout/item_assignment_file_0", R.layout.item_assignment_file);
      sKeys.put("layout/item_assignment_message_0", R.layout.item_assignment_message);
      sKeys.put("layout/item_drag_home_0", R.layout.item_drag_home);
      sKeys.put("layout/item_home_0", R.layout.item_home);
      sKeys.put("layout/item_home_first_title_0", R.layout.item_home_first_title);
      sKeys.put("layout/item_home_header_0", R.layout.item_home_header);
      sKeys.put("layout/item_home_second_title_0", R.layout.item_home_second_title);
      sKeys.put("layout/item_news_center_0", R.layout.item_news_center);
      sKeys.put("layout/item_ordering_detail_0", R.layout.item_ordering_detail);
      sKeys.put("layout/item_ordering_list_0", R.layout.item_ordering_list);
      sKeys.put("layout/item_ordering_product_header_0", R.layout.item_ordering_product_header);
      sKeys.put("layout/item_ordering_product_item_0", R.layout.item_ordering_product_item);
      sKeys.put("layout/item_post_note_0", R.layout.item_post_note);
      sKeys.put("layout/item_registration_0", R.layout.item_registration);
      sKeys.put("layout/item_registration_dark_0", R.layout.item_registration_dark);
      sKeys.put("layout/item_registration_form_0", R.layout.item_registration_form);
      sKeys.put("layout/item_spinner_0", R.layout.item_spinner);
      // Last of the 53 entries. This table and INTERNAL_LAYOUT_ID_LOOKUP list the same layouts in
      // the same order, which makes a missing pair easy to spot when a layout is added or removed.
      sKeys.put("layout/network_error_fragment_0", R.layout.network_error_fragment);
    }
  }
}
