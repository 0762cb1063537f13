/*
 * Dispatches clicks from the label editor by the clicked view's id, sending each one to the
 * activity's shared DrawArea (_context._drawArea), to the activity's panel state, or to the print
 * screen. The move buttons call setViewX or setViewY with 1 or -1, and the size buttons call
 * setScale with 0.05 or -0.05. The element suffix in each id does not change which call is made,
 * so the element that moves or scales is whichever one the DrawArea has selected. The static
 * DrawArea.dragView is shared state here: it decides what cancel does, and print reads its lb.
 */
package com.ixtavex.app.module.edit.newlabel;

import android.content.Intent;
import android.view.View;

import com.ixtavex.app.R;
import com.ixtavex.app.module.edit.activity.NewActivity;
import com.ixtavex.app.module.edit.activity.PrintActivity;

public class ViewClick {
	NewActivity _context;
	public ViewClick(NewActivity context){
		_context=context;
		
	}
			
	/**
	 * The switch has no default branch, so an id that is not listed does nothing.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.cancel:
			// While a dragView exists, cancel does not leave the screen. It checks tab2_bt, sets
			// tab_2 and shows lin_2. Only when dragView is null does cancel finish the activity.
			if(DrawArea.dragView!=null){
				_context.tab2_bt.setChecked(true);
				_context.tab_2=true;
				_context.lin_2.setVisibility(View.VISIBLE);
			}
			else{
				_context.finish();
			}
			break;
		case R.id.ceshi:
			// isKaiGuan mirrors whether lin_2 is visible. Each click flips the flag, the
			// visibility and the ceshi background together, and the next click depends on the
			// flag, so all three must change in step.
			if (_context.isKaiGuan) {

				_context.lin_2.setVisibility(View.GONE);
				_context.ceshi.setBackground(_context.getResources().getDrawable(R.mipmap.shang));
				_context.isKaiGuan=false;

			}
			else {

				_context.lin_2.setVisibility(View.VISIBLE);
				_context.ceshi.setBackground(_context.getResources().getDrawable(R.mipmap.xia));
				_context.isKaiGuan=true;

			}
			break;
		// A tap on the page frame or on its parent clears every selection in the drawing area.
		case R.id.page_fram:
		case R.id.page_fram_parent:
			_context._drawArea.unselectedAllView();
			break;
		// Each click shifts the current selection by one unit, and the sign sets the direction.
		// Every element panel's X and Y buttons reach these same two calls.
		case R.id.jia_x_one:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_one:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_one:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_one:
			_context._drawArea.setViewY(1);
			break;
		case R.id.jia_x_logo:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_logo:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_logo:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_logo:
			_context._drawArea.setViewY(1);
			break;
		case R.id.jia_x_text:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_text:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_text:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_text:
			_context._drawArea.setViewY(1);
			break;
		case R.id.jia_x_bitmap:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_bitmap:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_bitmap:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_bitmap:
			_context._drawArea.setViewY(1);
			break;
		case R.id.jia_x_line:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_line:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_line:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_line:
			_context._drawArea.setViewY(1);
			break;
		case R.id.jia_x_fram:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_fram:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_fram:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_fram:
			_context._drawArea.setViewY(1);
			break;
			
			
		// Width buttons and height buttons both call setScale with the same 0.05 step. For
		// example, one w click of +0.05 followed by one h click of -0.05 leaves the scale where it
		// started.
		case R.id.jia_w_one:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_one:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_one:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_one:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_w_logo:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_logo:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_logo:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_logo:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_w_text:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_text:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_text:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_text:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_w_bimap:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_bitmap:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_bitmap:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_bitmap:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_w_line:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_line:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_line:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_line:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_w_fram:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_fram:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_fram:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_fram:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_w_recy:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_recy:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_recy:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_h_recy:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_x_recy:
			_context._drawArea.setViewX(1);
			break;
		case R.id.jian_x_recy:
			_context._drawArea.setViewX(-1);
			break;
		case R.id.jian_y_recy:
			_context._drawArea.setViewY(-1);
			break;
		case R.id.jia_y_recy:
			_context._drawArea.setViewY(1);
			break;
			
			
			
		// The four top-bar actions that follow act on the DrawArea as a whole, not on one
		// element's panel.
		case R.id.topiv_multselect:
			_context._drawArea.munSelectView();
			break;
		case R.id.topiv_lock:
			_context._drawArea.lockView();
			break;
		// Undo and redo both call showElementSelect on the activity before the DrawArea steps back
		// or forward.
		case R.id.topiv_revoke:
			_context.showElementSelect();
			_context._drawArea.reVoke();
			break;
		case R.id.topiv_redo:
			_context.showElementSelect();
			_context._drawArea.reDo();
			break;
		case R.id.topiv_print:
			// Print first deselects and redraws dragView. It then passes dragView's lb to
			// PrintActivity through the static printLabelInfo field, not as an intent extra.
			// Request code 9876 identifies this launch when the result comes back to NewActivity.
			DrawArea.dragView.setUnSelected();
			DrawArea.dragView.invalidate();
			PrintActivity.printLabelInfo=DrawArea.dragView.lb;
			Intent intent_print = new Intent(_context, PrintActivity.class);
			_context.startActivityForResult(intent_print, 9876);
			break;
		}
	}

}
