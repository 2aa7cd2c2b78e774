/*
 * Plays and draws animations stored as packed short arrays in AnimData. seqRanges holds a first
 * and last frame index for each sequence. frameData holds four shorts per frame: element index,
 * hold ticks, dx and dy. elementRanges holds a start and end into elementData, whose entries are
 * four shorts each: element id, x, y and type. play must be called before advanceFrame or paint.
 * Subclasses supply the draw offset, movement and a flip code where 1 mirrors x and 2 mirrors y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SpriteAnimator
{
    private AnimData data;

    private int sequence;
    private int frameIndex;
    private int frameCount;
    private int loopTarget;
    private int tick;
    private int elementIndex;

    public SpriteAnimator(AnimData data)
    {
		this.data = data;
    }

    public final void play(int index)
    {
    	// The sequence's range pair sits at index * 2. Example: seqRanges holding 4 and 9 for
    	// sequence 1 gives q = 2 and frameCount = 6.
    	int q = (sequence = index) << 1;
    	frameCount = data.seqRanges[q + 1] - data.seqRanges[q] + 1;
    	setFrameIndex(0);
    }

    public final int getFrameCount()
    {
    	return frameCount;
    }

    public final int getFrameIndex()
    {
    	return frameIndex;
    }
    
    /**
     * Resets the hold counter and looks up the drawable element stored first in the frame's
     * four-short record.
     */
    private void setFrameIndex(int frame)
    {
		this.frameIndex = frame;
		tick = 0;
		int index = data.seqRanges[sequence << 1] + frame;
		elementIndex = data.frameData[index << 2];
    }

    public final void setLoopTarget(int value)
    {
    	loopTarget = value;
    }

    /**
     * A frame is held while tick is below its hold count. When a frame changes, the same call
     * already counts one tick for the new frame.
     */
    public final void advanceFrame()
    {
		int index = data.seqRanges[sequence << 1] + frameIndex;
		if (tick < data.frameData[(index << 2) + 1])
	    {
    		tick++;
    		return;
	    }
		if (frameIndex >= frameCount - 1)
	    {
			// At the last frame, a negative loopTarget holds it forever. Otherwise frameIndex is
			// set to one below loopTarget so the step below lands on loopTarget; a target of 2
			// restarts at frame 2.
			if (loopTarget < 0)
			{
			    return;
			}
			frameIndex = loopTarget - 1;
	    }
		setFrameIndex(frameIndex + 1);
		int index1 = data.seqRanges[sequence << 1] + frameIndex;
		short offX = data.frameData[(index1 << 2) + 2];
		short offY = data.frameData[(index1 << 2) + 3];
		// Moves the owner by the new frame's dx and dy, negating dx under flip 1 and dy under flip
		// 2.
		translate(getFlip() == 1 ? -offX : offX, getFlip() == 2 ? -offY : offY);
		tick++;
    }

    public final void paint(Graphics graphics)
    {    	
		// This element's primitives run from elementRanges[e * 2] up to, but not including,
		// elementRanges[e * 2 + 1], four shorts each.
		int i = data.elementRanges[elementIndex << 1];
		short end = data.elementRanges[(elementIndex << 1) + 1];
		
		// The clip is saved because image clips narrow it with clipRect; it is restored after
		// every primitive.
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		
		while (i < end)
		{
	    	short elem = data.elementData[i++];
	    	short px = data.elementData[i++];
	    	short py = data.elementData[i++];
	    	byte type = (byte)data.elementData[i++];
	    	
	    	short elem1 = elem;
			short py1 = py;
			short px1 = px;
			Graphics gfx = graphics;
			SpriteAnimator animator = this;
	
			// even types are image clips; odd types are arcs (1/3), lines (5), rects (7/9) and round rects (11/13)
			if ((type & 1) == 0)
		    {
				byte orient;
				// For image clips, bits 3 and up of type give the image set and bits 1 to 2 the
				// clip's own orientation.
				animator.drawClip(gfx, px1, py1, (byte) ((type & 0xf8) >> 3), elem1, (byte) ((orient = (byte)(type & 7)) >> 1));
		    }
			else if (type != 1 && type != 3)
		    {
				if (type == 5)
			    {
			    	// lineData has three values per line: end x, end y and colour. The start point
			    	// is the primitive's own x and y, and the flip negates both points.
			    	int index = elem1 * 3;
					int x1 = data.lineData[index];
			    	int y1 = data.lineData[index + 1];
			    	int lineColor = data.lineData[index + 2];
			    	int cy = y1;
			    	int cx = x1;
					int lpy = py1;
					int lpx = px1;
					Graphics gfx2 = gfx;
					SpriteAnimator target = animator;
					
					byte flip;
					
					if ((flip = animator.getFlip()) == 1)
				    {
				    	lpx = -lpx;
				    	cx = -cx;
				    }
					else if (flip == 2)
					{
				    	lpy = -lpy;
				    	cy = -cy;
				    }
					
					int lx1 = lpx + target.getOffsetX();
			    	int lx2 = cx + target.getOffsetX();
			    	
			    	int ly1 = lpy + target.getOffsetY();
			    	int ly2 = cy + target.getOffsetY();
			    	
			    	gfx2.setColor(lineColor);
			    	gfx2.drawLine(lx1, ly1, lx2, ly2);
			    }
				else if (type != 7 && type != 9)
			    {
					if (type == 11 || type == 13)
				    {
				    	// roundRectData has five values per entry: width, height, arc width, arc
				    	// height and colour. Type 13 fills and 11 outlines.
				    	int index = elem1 * 5;
						int width = data.roundRectData[index];
						int height = data.roundRectData[index + 1];
						int arcWidth = data.roundRectData[index + 2];
						int arcHeight = data.roundRectData[index + 3];
						int color = data.roundRectData[index + 4];
						
						int fill = type == 13 ? 1 : 0;
						
						int rColor = color;
						int rArcHeight = arcHeight;
						int rArcWidth = arcWidth;
						int rHeight = height;
						int rWidth = width;
						int rpy = py1;
						int rpx = px1;
						Graphics gfx2 = gfx;
						SpriteAnimator target = animator;
						byte flip;
						
						if ((flip = animator.getFlip()) == 1)
					    {
					    	// Mirroring a box keeps its extent: x 4 with width 10 covers 4..14 and
					    	// becomes -14, covering -14..-4.
					    	rpx = -rpx - rWidth;
					    }
						else if(flip == 2)
						{
					    	rpy = -rpy - rHeight;
					    }
						
						int drawX = rpx + target.getOffsetX();
						int drawY = rpy + target.getOffsetY();
						gfx2.setColor(rColor);
						
						if (fill != 0)
					    {
						   gfx2.fillRoundRect(drawX, drawY, rWidth, rHeight, rArcWidth, rArcHeight);
					    }
						else 
						{
						   gfx2.drawRoundRect(drawX, drawY, rWidth, rHeight, rArcWidth, rArcHeight);
					    }
				    }

			    }
				else
				{
					// rectData has three values per entry: width, height and colour. Type 9 fills
					// and 7 outlines.
					int index = elem1 * 3;
					int width = data.rectData[index];
					int height = data.rectData[index + 1];
					int color = data.rectData[index + 2];
					int fill = type == 9 ? 1 : 0;
					
					int rColor = color;
					int rHeight = height;
					int rWidth = width;
					int rpy = py1;
					int rpx = px1;
					Graphics gfx2 = gfx;
					SpriteAnimator target = animator;
					gfx2.setColor(rColor);
					
					byte flip;
					if ((flip = target.getFlip()) == 1)
				    {
						rpx = -rpx - rWidth;
				    }
					else if(flip == 2)
					{
				    	rpy = -rpy - rHeight;
				    }
					
					int drawX = rpx + target.getOffsetX();
					int drawY = rpy + target.getOffsetY();
					
					if (fill != 0)
				    {
						gfx2.fillRect(drawX, drawY, rWidth, rHeight);
				    }
					else
					{
					    gfx2.drawRect(drawX, drawY, rWidth, rHeight);
				    }
				}

		    }
			else
			{
				// Types 1 and 3 are arcs; arcData has five values per entry: width, height, start
				// angle, arc angle and colour. Type 3 fills.
				int index = elem1 * 5;
				int width = data.arcData[index];
				int height = data.arcData[index + 1];
				int startAngle = data.arcData[index + 2];
				int arcAngle = data.arcData[index + 3];
				int color = data.arcData[index + 4];
				
				
				int fill = type == 3 ? 1 : 0;
				
				int rColor = color;
				int rArcAngle = arcAngle;
				int rStartAngle = startAngle;
				int rHeight = height;
				int rWidth = width;
				int rpy = py1;
				int rpx = px1;
				Graphics gfx2 = gfx;
				SpriteAnimator target = animator;
				byte flip;
				
				if ((flip = target.getFlip()) == 1)
			    {
			    	rpx = -rpx - rWidth;
			    }
				else if(flip == 2)
				{
			    	rpy = -rpy - rHeight;
			    }
				
				int drawX = rpx + target.getOffsetX();
				int drawY = rpy + target.getOffsetY();
				gfx2.setColor(rColor);
				
				if (fill != 0)
			    {
					gfx2.fillArc(drawX, drawY, rWidth, rHeight, rStartAngle, rArcAngle);
			    }
				else
				{
					gfx2.drawArc(drawX, drawY, rWidth, rHeight, rStartAngle, rArcAngle);
			    }

		    }
			
			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		}
    }

    /**
     * clipData has four shorts per element: source x, source y, width and height within the image
     * set.
     */
    private void drawClip(Graphics graphics, int x, int y, byte set, int element, byte orient)
    {
    	int base = element << 2;
		int offX = data.clipData[base++];
		int offY = data.clipData[base++];
		short w = data.clipData[base++];
		short h = data.clipData[base];
		
		byte flip = getFlip();
		byte orientation;
		
		// Equal orientation and flip cancel out. Otherwise one of them must be zero, so their sum
		// is the remaining one; a horizontal and a vertical mirror together are reported and not
		// drawn.
		if (orient == flip) { orientation = 0; }
		else
		{
			if (orient != 0 && flip != 0)
		    {
		    	System.out.println("FLIP H and FLIP V, cannot be used at a same time, use your own implementation");
		    	return;
		    }
			orientation = (byte)(orient + flip);
		}
		
		if (flip == 1)
	    {
	    	x = -x - w;
	    }
		else if (flip == 2)
		{
	    	y = -y - h;
	    }
		
		if (data.hasImages)
	    {
			try
		    {
				// Pre-cut mode: images are indexed by the element's position inside its set and by
				// orientation. Anchor 20 is Graphics.TOP | Graphics.LEFT.
				graphics.drawImage(((Image[][]) data.imageSets.elementAt(set))[element - data.setStart[set]][orientation], x + getOffsetX(), y + getOffsetY(), 20);
		    }
			catch (Exception e)
			{
				System.out.println(new StringBuffer().append("Error rendering clips ").append(e).append("  orientation").append(orientation).append(" ").append(set).toString());
		    }

	    }
		else
		{
	    	Image[] images = (Image[]) data.imageSets.elementAt(set);
	    	
	    	// mirror the source region inside the flipped image
	    	if (orientation == 1)
	    	{
	    		// Sheet mode uses a mirrored copy of the whole sheet, so the source region is
	    		// mirrored too. Example: sheet width 100, w 10 and offX 20 give offX 70.
	    		offX = images[0].getWidth() - w - offX;
	    	}
	    	else if (orientation == 2)
    		{
	    		offY = images[0].getHeight() - h - offY;
	    	}
	    	
		    int drawX = x + getOffsetX();
		    int drawY = y + getOffsetY();
		    // Clipping to the destination box, then drawing the whole sheet shifted by the source
		    // offset, shows only the wanted region.
		    graphics.clipRect(drawX, drawY, w, h);
		    graphics.drawImage(images[orientation], drawX - offX, drawY - offY, 20);
	    }
    }

    protected abstract int getOffsetX();

    protected abstract int getOffsetY();

    protected abstract void translate(int dx, int dy);

    /**
     * Flip code used by every mirror branch above: 0 none, 1 mirror x, 2 mirror y.
     */
    protected abstract byte getFlip();
}
