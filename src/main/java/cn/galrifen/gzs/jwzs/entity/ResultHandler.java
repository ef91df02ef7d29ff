package cn.galrifen.gzs.jwzs.entity;

import cn.galrifen.gzs.jwzs.http.DateUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects errorCode and errorMessage into a Result. Only a result start tag creates that Result,
 * so both tags must sit inside a result element.
 */
class ResultHandler extends DefaultHandler {
  String text;
  Result result;

  /*
   * (non-Javadoc)
   *
   * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
   */
  @Override
  public void characters(char[] ch, int start, int length) {
    // Appends each chunk, so text split over several calls is kept whole.
    text = (text == null ? "" : text) + String.valueOf(ch, start, length);
  }

  /*
   * (non-Javadoc)
   *
   * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
   * java.lang.String, java.lang.String)
   */
  @Override
  public void endElement(String uri, String localName, String name) {
    if ("errorCode".equalsIgnoreCase(name)) {
      result.setErrorCode(DateUtils2.parseInt((Object) text));
    } else if ("errorMessage".equalsIgnoreCase(name)) {
      result.setErrorMessage(text);
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
   * java.lang.String, java.lang.String, org.xml.sax.Attributes)
   */
  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) {
    text = null;
    if ("result".equalsIgnoreCase(name)) {
      result = new Result();
    }

  }
}
