/*
 * Stores a make and model plus byte sequences keyed by integer button number, and takes its
 * identity from make and model alone. setCode creates or updates one CodeTuple per number, and
 * each tuple holds its own copy of the bytes. getCode and getCodeTuple look entries up by number.
 * Because the map is a TreeMap, getCodeTuples returns the tuples in ascending number order, for
 * example 1, 3, 10.
 */
package com.zalsalin.irlinc;

import java.util.Map;
import java.util.TreeMap;

public class LearnedCodeset
{
  private String make;
  private String model;

  private Map<Integer, CodeTuple> codeMap;


  // Constructor
  public LearnedCodeset(String make, String model)
  {
  this.make = make;
  this.model = model;
  codeMap = new TreeMap<>();
  }

  // Equals method based on make and model alone
 public boolean equals(Object o)
  {
  // Check parameters
  if (o == this)
  {
  return true;
  }
  if (!(o instanceof LearnedCodeset))
  {
  return false;
  }

  LearnedCodeset other = (LearnedCodeset) o;

  // other.make is dereferenced here, so a null make on the other codeset throws instead of
  // returning false.
  if (!other.make.equals(this.make))
  {
  return false;
  }

  return other.model.equals(this.model);
  }

  // HashCode method based on make and model alone
  public int hashCode()
  {
  int modelHash = model.hashCode();
  int makeHash = make.hashCode();

  // XOR of the two hashes means a codeset whose make and model are the same string hashes to 0.
  return modelHash ^ makeHash;
  }

  // Accessors
  public String getMake()
  {
  return make;
  }

  public String getModel()
  {
  return model;
  }

  // Modifiers
  public void setCode(int number, byte[] seq)
  {
  // An existing tuple is updated in place, so a CodeTuple obtained earlier sees the new bytes.
  if (codeMap.containsKey(number))
  {
  CodeTuple ct = codeMap.get(number);

  ct.setCode(seq);
  }
  else
  {
  CodeTuple ct = new CodeTuple(number, seq);

  codeMap.put(number, ct);
  }
  }

  public byte[] getCode(int button)
  {
  CodeTuple ct = getCodeTuple(button);

  if (ct != null)
  {
  // This returns the tuple's stored array itself, so changes made by the caller alter the stored
  // code.
  return ct.getCode();
  }

  return null;
  }

  public CodeTuple getCodeTuple(int button)
  {
    return codeMap.get(button);
  }

  public CodeTuple[] getCodeTuples()
  {
  CodeTuple[] tuples = new CodeTuple[codeMap.size()];

  tuples = codeMap.values().toArray(tuples);

  return tuples;
  }

  public class CodeTuple
  {
  private int buttonNumber;
  private byte[] code;

  public CodeTuple(int buttonNumber, byte[] code)
  {
  this.buttonNumber = buttonNumber;

  setCode(code);
  }

  // Accessors
  public int getButtonNumber()
  {
  return buttonNumber;
  }

  public byte[] getCode()
  {
  return code;
  }

  // Modifiers
  public void setButtonNumber(int num)
  {
  // This changes only the tuple's field; the key under which the codeset's map holds the tuple
  // stays the old number.
  this.buttonNumber = num;
  }

  // Stores a private copy of the given sequence
  public void setCode(byte[] code)
  {
  // A null array throws NullPointerException at code.length.
  this.code = new byte[code.length];

  System.arraycopy(code, 0, this.code, 0, code.length);
  }
  }

  public void setMake(String manufacturer)
  {
  make = manufacturer;
  }

  public void setModel(String model)
  {
  this.model = model;
  }
}
