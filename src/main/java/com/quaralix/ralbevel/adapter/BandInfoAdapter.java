/*
 * Binds each BandInfo in a BaseQuickAdapter list to an item_add_band row: the band name and code
 * go to two text views, and the band type picks one of five drawables for the icon view.
 */
package com.quaralix.ralbevel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbevel.support.entity.BandType;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandInfo;

public class BandInfoAdapter extends BaseQuickAdapter<BandInfo, BaseViewHolder> {
    public BandInfoAdapter() {
        super(R.layout.item_add_band);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BandInfo item) {
        helper.setText(R.id.tv_band_type, item.bandName);
        // Types other than these five set no image, so a recycled row keeps the icon it showed for
        // its previous item.
        if (item.bandType == BandType.H701) {
            helper.setImageResource(R.id.iv_band_type, R.drawable.ic_band_h701);
        } else if (item.bandType == BandType.H705) {
            helper.setImageResource(R.id.iv_band_type, R.drawable.ic_band_h705);
        } else if (item.bandType == BandType.H706) {
            helper.setImageResource(R.id.iv_band_type, R.drawable.ic_band_h706);
        } else if (item.bandType == BandType.H707) {
            helper.setImageResource(R.id.iv_band_type, R.drawable.ic_band_h707);
        } else if (item.bandType == BandType.H709) {
            helper.setImageResource(R.id.iv_band_type, R.drawable.ic_band_h709);
        }
        helper.setText(R.id.tv_band_code, item.bandCode);
    }

}
