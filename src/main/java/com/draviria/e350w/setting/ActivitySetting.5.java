package com.draviria.e350w.setting;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draviria.e350w.utils.Logger;
import com.drasalin.MainActivity;
import com.drasalin.MainProtocol;
import com.drasalin.R;

import java.util.ArrayList;

/**
 * getView calls getContext(), which is null while the fragment is detached. Rows must only be
 * bound while the fragment is attached.
 */
public class ActivitySetting extends Fragment
{
    /**
     * Static, so it is shared by every instance. getView reads only the CELL_* values through it.
     */
    public static SettingDefs settingDefs;
    private int m_dipvalue = 4;

    /**
     * Builds one of three row layouts per position (section, title or sub), plus an empty
     * placeholder when hiding is on. All styling reads static state from MainActivity and
     * MainProtocol at bind time, so a change to those values shows only on rows bound afterwards.
     */
    public class SettingListviewAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<SettingItem> item;
        /**
         * This flag decides whether row text is shown when m_bWiFiConnectCancel is false. Every
         * branch tests that flag first, so mEnable has no effect while it is true.
         */
        private boolean mEnable;

        /**
         * The holder is stored on the row as a tag keyed by the id of the layout it was inflated
         * from. That key doubles as the record of which layout the row uses.
         */
        public class ViewHolder {
            TextView tvTitle;
            TextView tvSubTitle;
            ImageView ImageCircleONOFF;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // position indexes item directly, so item must hold an entry for every position the
            // list asks for. The cell type read here decides which of the three layouts the row
            // needs.
            int nType = item.get(position).getCellType();
            // A fresh, empty holder is made on every call. It is replaced only when a recycled row
            // of the matching layout supplies its own. Every binding step below looks its views up
            // again with findViewById, so the empty holder's fields are filled before any setter
            // uses them.
            ViewHolder holder = new ViewHolder();

            // 안쓰는 데이터는 숨기기 기능이 On 인 경우 적용
            if(Logger.HIDE_UNUSE_SETTINGS)
            {
                // A result of 0 turns the row into a placeholder from setting_listview_item_empty.
                // The placeholder is inflated anew on every call, ignoring convertView, and is
                // returned with no text or colour bound.
                if(CHECK_SHOW_ITEM(position) == 0)
                {
                    v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_empty, parent, false);
                    // The placeholder is tagged under its own layout id. The tag checks below
                    // therefore never match it as a section, title or sub row, and it is replaced
                    // rather than reused.
                    v.setTag(R.layout.setting_listview_item_empty, holder);
                }
                else
                {
                    // With no recycled row, the layout is inflated here and tagged with the
                    // still-empty holder. The binding section below fills the holder's fields from
                    // the new view.
                    if (convertView == null)
                    {
                        LayoutInflater vi = LayoutInflater.from(context);

                        if (nType == settingDefs.CELL_SECTION)
                        {
                            v = vi.inflate(R.layout.setting_listview_item_section, parent, false);
                            v.setTag(R.layout.setting_listview_item_section, holder);
                            // Black is the base background. The theme drawables set during binding
                            // replace it when themeNum is 0 or 1.
                            v.setBackgroundColor(Color.parseColor("#000000"));

                        } else if (nType == settingDefs.CELL_TITLE) {
                            v = vi.inflate(R.layout.setting_listview_item_title, parent, false);
                            v.setTag(R.layout.setting_listview_item_title, holder);

                        } else {
                            v = vi.inflate(R.layout.setting_listview_item_sub, parent, false);
                            v.setTag(R.layout.setting_listview_item_sub, holder);
                        }

                    } else {
                        if (nType == settingDefs.CELL_SECTION) {
                            // A recycled row is reused only if it carries a tag under this
                            // layout's id. That tag is how a row inflated from another layout is
                            // told apart; without the check, a title or sub row could be bound
                            // into a section layout. Layout ids are application resource ids, so
                            // they are valid keys for View.setTag(int, Object).
                            if (convertView.getTag(R.layout.setting_listview_item_section) == null) {
                                v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_section, parent, false);

                                holder = new ViewHolder();

                                holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);

                                v.setTag(R.layout.setting_listview_item_section, holder);
                                v.setBackgroundColor(Color.parseColor("#000000"));

                                float dp = m_dipvalue;
                                float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                            } else {
                                holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_section);
                            }
                        } else if (nType == settingDefs.CELL_TITLE) {
                            if (convertView.getTag(R.layout.setting_listview_item_title) == null) {
                                v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_title, parent, false);

                                holder = new ViewHolder();
                                holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                                v.setTag(R.layout.setting_listview_item_title, holder);

                                float dp = m_dipvalue;
                                float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                            } else {
                                holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_title);
                            }
                        } else {
                            if (convertView.getTag(R.layout.setting_listview_item_sub) == null) {
                                v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_sub, parent, false);

                                holder = new ViewHolder();
                                holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                                holder.tvSubTitle = (TextView) v.findViewById(R.id.textViewSubTitle);
                                v.setTag(R.layout.setting_listview_item_sub, holder);
                                holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                                float dp = 4;
                                float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                                dp = m_dipvalue;
                                float pixel2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                            } else {
                                holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_sub);
                            }
                        }
                    }

                    // Binding runs for every visible row, whether inflated or recycled. It must
                    // therefore set every property that can differ between positions; anything
                    // left unset keeps the value the row had at its previous position.
                    if (nType == settingDefs.CELL_SECTION) {
                        holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                        holder.tvTitle.setText(item.get(position).getTitle());
                        float dp = m_dipvalue;
                        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                        // Only themeNum 0 and 1 choose a drawable. Any other value leaves the
                        // background as it was: black for a newly inflated row, otherwise whatever
                        // the recycled row had. Position 0 uses border_bottom_nonline in both
                        // themes.
                        if (MainActivity.themeNum == 0)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }
                        else if (MainActivity.themeNum == 1)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom1);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }

                    } else if (nType == settingDefs.CELL_TITLE) {
                        holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        float dp = m_dipvalue;
                        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        int titleTextColor;
                        if (MainActivity.m_bWiFiConnectCancel)
                        {
                            Logger.e("앱 오프라인 ITEM_APP_INFO");
                            holder.tvTitle.setText(item.get(position).getTitle());
                            holder.tvTitle.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);

                            // titleTextColor is assigned in every branch, which meets Java's
                            // definite-assignment rule before setTextColor below.
                            titleTextColor = Color.parseColor("#4C4C4C");
                        }
                        else
                        {
                            if (this.mEnable)
                            {
                                Logger.e("앱 오프라인 this.mEnable");
                                holder.tvTitle.setText(item.get(position).getTitle());
                                holder.tvTitle.setVisibility(View.VISIBLE);
                                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                                titleTextColor = Color.parseColor("#FFFFFF");
                            }
                            else if(position == 40)
                            {
                                Logger.e("앱 오프라인 ITEM_APP_INFO VISIBLE");
                                holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                                holder.tvTitle.setVisibility(View.VISIBLE);
                                titleTextColor = Color.parseColor("#FFFFFF");
                            }
                            else
                            {
                                // With mEnable false and no offline state, title rows other than
                                // 40 lose their title text. The icon is not touched here.
                                Logger.e("앱 오프라인 GONE");
                                holder.tvTitle.setVisibility(View.GONE);
                                titleTextColor = Color.parseColor("#FFFFFF");
                            }
                        }

                        // This runs after the connection and mEnable branches. Position 40
                        // therefore always ends with the setting_bulliet2 icon and a white title,
                        // even when m_bWiFiConnectCancel chose grey.
                        if (position == 40)
                        {
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                            titleTextColor = Color.parseColor("#FFFFFF");
                        }

                        holder.tvTitle.setTextColor(titleTextColor);

                    } else {
                        holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                        holder.tvSubTitle = (TextView) v.findViewById(R.id.textViewSubTitle);

                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                        float dp = 4;
                        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                        dp = m_dipvalue;
                        pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        // setting_bulliet2 is the default here. The connection branch and the
                        // block for positions 4 and 41 may replace it.
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);

                        int titleTextColor;
                        // The offline state and positions 4 and 41 share this branch: subtitle
                        // shown, grey title, setting_bulliet icon. For positions 4 and 41, the
                        // block below then turns the title and icon back to white and
                        // setting_bulliet2.
                        if (MainActivity.m_bWiFiConnectCancel || position == 4 || position == 41)
                        {
                            holder.tvSubTitle.setText(getSubTitle(position));
                            holder.tvSubTitle.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);

                            titleTextColor = Color.parseColor("#4C4C4C");
                        }
                        else
                        {
                            if (this.mEnable)
                            {
                                holder.tvSubTitle.setText(getSubTitle(position));
                                holder.tvSubTitle.setVisibility(View.VISIBLE);
                                holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                                holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                            }
                            else
                                holder.tvSubTitle.setVisibility(View.GONE);

                            titleTextColor = Color.parseColor("#FFFFFF");
                        }

                        // This must follow the branch above. That way positions 4 and 41 keep a
                        // visible subtitle and a white title whatever the connection or mEnable
                        // state.
                        if (position == 4 || position == 41)
                        {
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                            holder.tvSubTitle.setVisibility(View.VISIBLE);
                            titleTextColor = Color.parseColor("#FFFFFF");
                        }

                        holder.tvTitle.setTextColor(titleTextColor);
                    }
                }

            }
            else
            {
                if (convertView == null)
                {
                    LayoutInflater vi = LayoutInflater.from(context);

                    if (nType == settingDefs.CELL_SECTION)
                    {
                        v = vi.inflate(R.layout.setting_listview_item_section, parent, false);
                        v.setTag(R.layout.setting_listview_item_section, holder);
                        v.setBackgroundColor(Color.parseColor("#000000"));

                        if (MainActivity.themeNum == 0)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }
                        else if (MainActivity.themeNum == 1)
                        {
                            if (position != 0)
                                v.setBackgroundResource(R.drawable.border_bottom1);
                            else
                                v.setBackgroundResource(R.drawable.border_bottom_nonline);
                        }

                    } else if (nType == settingDefs.CELL_TITLE) {
                        v = vi.inflate(R.layout.setting_listview_item_title, parent, false);
                        v.setTag(R.layout.setting_listview_item_title, holder);

                    } else {
                        v = vi.inflate(R.layout.setting_listview_item_sub, parent, false);
                        v.setTag(R.layout.setting_listview_item_sub, holder);
                    }

                } else {
                    if (nType == settingDefs.CELL_SECTION) {
                        if (convertView.getTag(R.layout.setting_listview_item_section) == null) {
                            v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_section, parent, false);

                            holder = new ViewHolder();

                            holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);

                            v.setTag(R.layout.setting_listview_item_section, holder);
                            v.setBackgroundColor(Color.parseColor("#000000"));

                            float dp = m_dipvalue;
                            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                            if (MainActivity.themeNum == 0) {
                                if (position != 0)
                                    v.setBackgroundResource(R.drawable.border_bottom);
                                else
                                    v.setBackgroundResource(R.drawable.border_bottom_nonline);
                            }
                            else if (MainActivity.themeNum == 1)
                            {
                                if (position != 0)
                                    v.setBackgroundResource(R.drawable.border_bottom1);
                                else
                                    v.setBackgroundResource(R.drawable.border_bottom_nonline);
                            }

                        }
                        else
                            {

                            // convertView and v are the same object here, since v is replaced only
                            // when the tag check fails.
                            holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_section);

                            if (MainActivity.themeNum == 0)
                            {
                                if (position != 0)
                                    convertView.setBackgroundResource(R.drawable.border_bottom);
                                else
                                    convertView.setBackgroundResource(R.drawable.border_bottom_nonline);
                                }
                            else if (MainActivity.themeNum == 1)
                                {
                                if (position != 0)
                                    convertView.setBackgroundResource(R.drawable.border_bottom1);
                                else
                                    convertView.setBackgroundResource(R.drawable.border_bottom_nonline);
                                }
                        }


                    }
                    else if (nType == settingDefs.CELL_TITLE)
                    {
                        if (convertView.getTag(R.layout.setting_listview_item_title) == null) {
                            v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_title, parent, false);

                            holder = new ViewHolder();
                            holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                            v.setTag(R.layout.setting_listview_item_title, holder);

                            float dp = m_dipvalue;
                            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                        } else {
                            holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_title);
                        }

                    }
                    else
                    {
                        if (convertView.getTag(R.layout.setting_listview_item_sub) == null) {
                            v = LayoutInflater.from(context).inflate(R.layout.setting_listview_item_sub, parent, false);

                            holder = new ViewHolder();
                            holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                            holder.tvSubTitle = (TextView) v.findViewById(R.id.textViewSubTitle);
                            holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                            v.setTag(R.layout.setting_listview_item_sub, holder);

                            float dp = 4;
                            float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                            dp = m_dipvalue;
                            float pixel2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                        } else {
                            holder = (ViewHolder) convertView.getTag(R.layout.setting_listview_item_sub);
                        }
                    }
                }

                if (nType == settingDefs.CELL_SECTION) {
                    holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                    holder.tvTitle.setText(item.get(position).getTitle());
                    float dp = m_dipvalue;
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                    // In this branch the section background is also set at inflation and at reuse.
                    // This binding step runs last, so it decides the final background for themes 0
                    // and 1.
                    if (MainActivity.themeNum == 0)
                    {
                        if (position != 0)
                            v.setBackgroundResource(R.drawable.border_bottom);
                        else
                            v.setBackgroundResource(R.drawable.border_bottom_nonline);
                    }
                    else if (MainActivity.themeNum == 1)
                    {
                        if (position != 0)
                            v.setBackgroundResource(R.drawable.border_bottom1);
                        else
                            v.setBackgroundResource(R.drawable.border_bottom_nonline);
                    }

                } else if (nType == settingDefs.CELL_TITLE) {
                    holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                    holder.tvTitle.setText(item.get(position).getTitle());
                    holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                    float dp = m_dipvalue;
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                    // This step sets title visibility only. Colour and icon for title rows are set
                    // by the VER_CHECK chain below.
                    if (MainActivity.m_bWiFiConnectCancel)
                    {
                        holder.tvTitle.setText(item.get(position).getTitle());
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (this.mEnable)
                        {
                            holder.tvTitle.setText(item.get(position).getTitle());
                            holder.tvTitle.setVisibility(View.VISIBLE);
                        } else
                            holder.tvTitle.setVisibility(View.GONE);
                    }


                    // VER_CHECK 8 is tested first, so it never reaches the catch-all further down.
                    // Positions 2 and 7 are greyed with the setting_bulliet icon; other title rows
                    // get a visible setting_bulliet2 icon.
                    if(MainProtocol.VER_CHECK == 8)
                    {
                        if(position == 2 || position == 7 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.ImageCircleONOFF.setVisibility(View.VISIBLE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 2 || MainProtocol.VER_CHECK == 3 || MainProtocol.VER_CHECK == 5 || MainProtocol.VER_CHECK == 7 || MainProtocol.VER_CHECK == 10 || MainProtocol.VER_CHECK == 11 || MainProtocol.VER_CHECK == 12)
                    {
                        // For this group, positions 2 and 7 are greyed with the setting_bulliet
                        // icon. Every other title row is set white with setting_bulliet2.
                        if(position == 2 || position == 7 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK != 9 && MainProtocol.VER_CHECK != 13 && MainProtocol.VER_CHECK != 20 && MainProtocol.VER_CHECK != 21 && MainProtocol.VER_CHECK != 14)
                    {
                        // This is the catch-all for every VER_CHECK not matched above, except 9,
                        // 13, 14, 20 and 21, which are left to the passes further down. Only
                        // position 7 is greyed. VER_CHECK 4, for example, reaches this branch.
                        if(position == 7 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }

                } else {
                    holder.tvTitle = (TextView) v.findViewById(R.id.textViewTitle);
                    holder.tvSubTitle = (TextView) v.findViewById(R.id.textViewSubTitle);
                    holder.tvSubTitle.setTextColor(Color.parseColor("#12a8be"));
                    holder.tvTitle.setText(item.get(position).getTitle());
                    float dp = 4;
                    float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
                    dp = m_dipvalue;
                    pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

                    holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                    holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                    // Offline, only position 4 gets its subtitle filled and shown. Other sub rows
                    // are not touched by this block.
                    if (MainActivity.m_bWiFiConnectCancel)
                    {
                        if(position == 4)
                        {
                          holder.tvSubTitle.setText(getSubTitle(position));
                          holder.tvSubTitle.setVisibility(View.VISIBLE);

                        }

                    }
                    else
                    {
                        // mEnable shows every sub row's subtitle. The per-VER_CHECK lists below
                        // may hide it again for listed positions.
                        if (this.mEnable)
                        {
                            Logger.e("tvSubTitle.setText 22 > position = " + position + ", subTitle = " + getSubTitle(position));
                            holder.tvSubTitle.setText(getSubTitle(position));
                            holder.tvSubTitle.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            if(position == 4)
                            {
                                holder.tvSubTitle.setText(getSubTitle(position));
                                holder.tvSubTitle.setVisibility(View.VISIBLE);

                            }
                            else
                                holder.tvSubTitle.setVisibility(View.GONE);
                        }
                    }



                    // Every list from here on names absolute adapter positions, so these groups
                    // depend on the exact order of item. Inserting, removing or moving a setting
                    // shifts which row is greyed. This runs after the mEnable and offline logic,
                    // so a listed position has its subtitle hidden even when mEnable is true.
                    // Listed positions get a grey title, a hidden subtitle and the setting_bulliet
                    // icon; others get a white title and setting_bulliet2.
                    if(MainProtocol.VER_CHECK == 1 || MainProtocol.VER_CHECK == 3)
                    {
                        if(position == 2 || position == 6 || position == 9 || position == 11 || position == 27 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 4 || MainProtocol.VER_CHECK == 6 || MainProtocol.VER_CHECK == 27)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        }

                    }
                    else if(MainProtocol.VER_CHECK == 5)
                    {
                        if(position == 2 || position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        }
                    }
                    else if(MainProtocol.VER_CHECK == 15)
                    {
                        if(position == 6 || position == 9 || position == 11 || position == 16 || position == 20 || position == 27 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                        }
                    }
                    else if(MainProtocol.VER_CHECK == 8)
                    {
                        if(position == 2 || position == 6 || position == 7 || position == 9 || position == 11 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 7)
                    {
                        if(position == 2 || position == 16 || position == 20 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 2)
                    {
                        if(position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);

                            // MK2W_ON adds position 6 to the grey set for VER_CHECK 2. This runs
                            // after the white branch has styled position 6, so the grey settings
                            // must stay last.
                            if(MainProtocol.MK2W_ON)
                            {
                                if(position == 6)
                                {
                                    holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                                    holder.tvSubTitle.setVisibility(View.GONE);
                                    holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                                    holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                                }
                            }
                        }
                    }

                    else if(MainProtocol.VER_CHECK == 10)
                    {
                        if(position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 17)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 18)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 16)
                    {
                        if(position == 6 || position == 7 || position == 9 || position == 11 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 19)
                    {
                        // Position 7 is tested twice, and the repeat has no effect. The set is 6,
                        // 7, 10, 11, 16 to 20, 27 and 33.
                        if(position == 6 || position == 7 || position == 10 || position == 11 || position == 7 || position == 16 || position == 17 || position == 18  || position == 19 || position == 20 || position == 27 || position == 33)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 11)
                    {
                        if(position == 2 || position == 6 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 12)
                    {
                        if(position == 2 || position == 7 || position == 9 || position == 28 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 9)
                    {
                        if(position == 10 || position == 11 || position == 17  || position == 18  || position == 19 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                    else if(MainProtocol.VER_CHECK == 14 || MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 21)
                    {
                        // VER_CHECK 13, 14, 20 and 21 share one list here. The later passes for
                        // those values then override title colours for some of these positions.
                        if(position == 10 || position == 11 || position == 7 || position == 17  || position == 18  || position == 19 || position == 24 || position == 33 || position == 34)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                            holder.tvSubTitle.setVisibility(View.GONE);
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                        }
                        else
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }
                }

                // This pass runs after the per-cell-type binding and applies to section, title and
                // sub rows alike, so its colours override anything set above. For VER_CHECK 13,
                // position 7 is greyed at 769 and made white here again, while its subtitle stays
                // hidden. Title rows get their colour only from this pass for these four values,
                // because the title chain above skips them.
                if(MainProtocol.VER_CHECK == 13 || MainProtocol.VER_CHECK == 20 || MainProtocol.VER_CHECK == 9 || MainProtocol.VER_CHECK == 14)
                {
                    if(position == 1 || position == 2 || position == 6 || position == 7 || position == 21  || position == 35 || position == 37 || position == 39 || position == 40)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                    }
                    // Positions 0, 5 and 38 get grey 25 sp titles. TextView.setTextSize(float)
                    // takes scaled pixels, so the size follows the user's font scale. No other
                    // path in this method sets a text size.
                    if (position == 0 || position == 5 || position == 38)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvTitle.setTextSize(25);
                    }
                }
                else if (MainProtocol.VER_CHECK == 21)
                {
                    if (position == 10 || position == 11 || position == 7 || position == 17 || position == 18 || position == 19 || position == 24 || position == 33 || position == 34)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    } else {
                        if(position == 1 || position == 2 || position == 6 || position == 7 || position == 9 || position == 14 || position == 15 || position == 16 || position == 20 || position == 21 || position == 22 || position == 23 || position == 25 || position == 26 || position == 27 || position == 28 || position == 35 || position == 36 || position == 37 || position == 39 || position == 40)
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }

                    if (position == 0 || position == 5 || position == 38)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvTitle.setTextSize(25);
                    }

                }
                else if(MainProtocol.PLATFORM_CEHCK == 1)
                {
                    if(position == 6 || position == 7 || position == 9 || position == 10 || position == 11 || position == 7 || position == 16 || position == 17 || position == 18  || position == 19 || position == 20 || position == 24 || position == 33 || position == 36)
                    {

                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                        holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet);
                    }
                    else
                    {
                        if (position == 1 || position == 2 || position == 14 || position == 15 || position == 16 || position == 20 || position == 21 || position == 22  || position == 23  || position == 25  || position == 26  || position == 27  || position == 28  || position == 34  || position == 35  || position == 37  || position == 39  || position == 40  || position == 41 || position == 12 )
                        {
                            holder.tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.ImageCircleONOFF = (ImageView) v.findViewById(R.id.imageViewNavigation2);
                            holder.ImageCircleONOFF.setBackgroundResource(R.drawable.setting_bulliet2);
                        }
                    }

                    if (position == 0 || position == 5 || position == 38)
                    {
                        holder.tvTitle.setTextColor(Color.parseColor("#888888"));
                        holder.tvTitle.setTextSize(25);
                    }

                    if(position == 6 || position == 9 || position == 10 || position == 11 || position == 7 || position == 16 || position == 17 || position == 18  || position == 19 || position == 20 || position == 24 || position == 33 || position == 36)
                    {
                        // tvSubTitle is assigned only for sub rows, either in this call or from a
                        // recycled sub-row holder. The positions listed here must therefore be sub
                        // cells.
                        holder.tvSubTitle.setVisibility(View.GONE);
                    }
                }


            }

            // Returns convertView unchanged when it matched the needed layout, otherwise a newly
            // inflated row. The placeholder row is always new.
            return v;
        }

    }

}
