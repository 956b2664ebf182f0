/*
 * Opens the job detail for a tapped row of the company job list, passing the list's companyId and
 * the chosen position's id as string extras.
 */
package com.cytavo.toastcorp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BgzCompanyJobListItemClickListener implements AdapterView.OnItemClickListener {

    final BgzCompanyJobListActivity bgzCompanyJobListActivity;

    BgzCompanyJobListItemClickListener(BgzCompanyJobListActivity activity) {
        bgzCompanyJobListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header; the empty view's footer row follows the positions.
        if (position != 0 && position <= bgzCompanyJobListActivity.positions.size()) {
            Intent intent = new Intent(bgzCompanyJobListActivity, BgzCompanyJobActivity.class);
            intent.putExtra("company_id_key", bgzCompanyJobListActivity.companyId + "");
            // Rows are shifted by one for the header, so tapping position 3 reads
            // positions.get(2); the size check keeps the last row, position size(), inside the
            // list.
            intent.putExtra("positionId", bgzCompanyJobListActivity.positions.get(position - 1).getPositionId() + "");
            bgzCompanyJobListActivity.startActivity(intent);
        }
    }
}
