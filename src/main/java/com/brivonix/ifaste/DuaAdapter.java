/*
 * Supplies the five fixed rows of the du'a list that DuaActivity shows and plays. Each row's
 * content is picked only by its position in a switch. The row sets a title, a transliteration, a
 * translation, and either an image or Arabic text. The data array given to the constructor is
 * stored but never read for row content. The row count is fixed at 5, and the tapped index is what
 * the activity uses to choose a recording, so the order of cases here must match the order of
 * recordings there.
 */
package com.brivonix.ifaste;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DuaAdapter extends BaseAdapter{
	Context context;
	Object[] data;
    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater=null;

	public DuaAdapter(Context context,  Object[] data){
		this.context = context;
		this.data = data;
	    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
    /**
     * Recycled rows keep the visibility set for their previous position. Because of this, every
     * case sets the visibility of both duaImg and arabic again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused as is. Every view below is looked up again and rewritten, so
        // nothing from its earlier position survives.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.duarow, null);
    
        TextView titleDua = (TextView)vi.findViewById(R.id.titleDua);
        TextView translit = (TextView)vi.findViewById(R.id.translit);
        TextView norsk = (TextView)vi.findViewById(R.id.norsk);
        TextView arabic = (TextView)vi.findViewById(R.id.arabic);
        ImageView duaImg = (ImageView)vi.findViewById(R.id.duaImg);
        ((ImageView)vi.findViewById(R.id.imageView1)).setImageDrawable(context.getResources().getDrawable(R.drawable.play));
        // The font is loaded from assets on every getView call and set on arabic even in rows
        // where arabic is then hidden.
        Typeface qalamFont = Typeface.createFromAsset(context.getAssets(), "fonts/qalam.ttf");
        arabic.setTypeface(qalamFont);
        // Positions 0 to 4 each have a case, matching getCount; any other position would match no
        // case and would keep whatever text the recycled view held.
        switch(position){
	        case 0:
		        duaImg.setVisibility(View.VISIBLE);
		        arabic.setVisibility(View.GONE);
	            titleDua.setText("Du'a ved Suhoor:");
	            duaImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dua1));
	            translit.setText("Wa bisawmi ghadinn nawaiytu min shahri Ramadan");
	            norsk.setText("Jeg har til hensikt å faste i morgen i denne Ramadan-måneden");
	        break;
	        case 1:
		        duaImg.setVisibility(View.VISIBLE);
		        arabic.setVisibility(View.GONE);
	            titleDua.setText("Du'a ved Iftar:");
	            duaImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dua2));
	            translit.setText("Allahumma inni laka sumtu wa bika aamantu [wa 'alayka tawakkaltu] wa 'ala rizq-ika aftarthu");
	            norsk.setText("Å Allah, jeg fastet for Deg, og tror på Deg, og jeg setter min lit til Deg, og jeg bryter min faste med Ditt føde.");
	        break;
	        // Row 2 is the only one that shows Arabic text in place of an image.
	        case 2:
		        duaImg.setVisibility(View.GONE);
	            titleDua.setText("Du'a ETTER Iftar:");
		        arabic.setVisibility(View.VISIBLE);
		        arabic.setText("ذَهَبَ الظَّمَأُ وَابْتَلَّتِ الْعُرُوقُ، وَثَبَتَ الأَجْرُ إِنْ شَاءَ اللَّهُ");
	            duaImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dua2));
	            translit.setText("Thahabadh-dhama'u wabtallatil-'urooqu, wa thabatal-'ajru 'inshaa'Allaah.");
	            norsk.setText("Tørsten er borte, venene er fuktet og belønningen er sikret, hvis Allah vil.");
	        break;
	        case 3:
		        duaImg.setVisibility(View.VISIBLE);
		        arabic.setVisibility(View.GONE);
	            titleDua.setText("Ved åpning av faste hos noen andre:");
	            duaImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dua3));
	            translit.setText("'Aftara 'indakumus-saa'imoona, wa 'akala ta'aamakumul-'abraaru, wa sallat 'alaykumul-malaa'ikaatu");
	            norsk.setText("Med deg, har de som har fastet brutt sin faste. Du har matet dem som er rettferdige, og englene resiterer sine bønner på dere.");
	        break;
	        case 4:
		        duaImg.setVisibility(View.VISIBLE);
		        arabic.setVisibility(View.GONE);
	            titleDua.setText("Ved natten av Laylatul Qadr:");
	            duaImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dua4));
	            translit.setText("Allahumma innaka 'afuwwun tuhibul 'afwa fa'fu'anni");
	            norsk.setText("O Allah, Du er Han som benåder og du elsker å benåde, så benåd meg.");
	        break;

        }
	        
        
        return vi;
    }
	@Override
	public int getCount() {
		// The fixed 5 does not depend on the data array, so passing an empty array still gives
		// five rows.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified by position alone, through getItemId, so getItem carries no row
		// data.
		return "";
	}

	@Override
	public long getItemId(int pos) {
	    return pos;
	}
}
