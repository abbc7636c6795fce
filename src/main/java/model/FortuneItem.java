/*
 * Holds one list entry: its name, list position, a type where 0 means tianshi, a flag bitmask, a
 * marked state, and three texts and three values.
 */
package model;

public final class FortuneItem
{
  String[] texts = new String[3];
  int type = 0;
  /**
   * hasFirstFlags, hasSecondFlags and hasThirdFlags read bits 0 to 3, 4 to 7 and 8 to 11 as three
   * groups; addFlag(0x10), for example, makes only hasSecondFlags true.
   */
  int flags = 0;
  float[] values = new float[3];
  String name;
  int position;
  boolean marked = false;

  public FortuneItem(String name, int position, int type)
  {
    this.name = name;
    this.position = position;
    this.type = type;
    this.marked = false;
  }

  public final String getFirstText()
  {
    return this.texts[0];
  }

  public final void addFlag(int flag)
  {
    this.flags |= flag;
  }

  public final void setValues(float[] values)
  {
    // The array is stored as given, not copied, and the getters read indexes 0 to 2, so it needs
    // at least three entries; the same holds for setTexts.
    this.values = values;
  }

  public final void setTexts(String[] texts)
  {
    this.texts = texts;
  }

  public final String getSecondText()
  {
    return this.texts[1];
  }

  public final String getThirdText()
  {
    return this.texts[2];
  }

  public final float getFirstValue()
  {
    return this.values[0];
  }

  public final float getSecondValue()
  {
    return this.values[1];
  }

  public final float getThirdValue()
  {
    return this.values[2];
  }

  public final int getType()
  {
    return this.type;
  }

  public final boolean isTianshi()
  {
    return this.type == 0;
  }

  public final boolean hasFirstFlags()
  {
    return (this.flags & 0xF) != 0;
  }

  public final boolean hasSecondFlags()
  {
    return (this.flags & 0xF0) != 0;
  }

  public final boolean hasThirdFlags()
  {
    return (this.flags & 0xF00) != 0;
  }

  public final boolean isMarked()
  {
    return this.marked;
  }

  public final void mark()
  {
    this.marked = true;
  }

  public final int getPosition()
  {
    return this.position;
  }

  public final String getName()
  {
    return this.name;
  }
}
