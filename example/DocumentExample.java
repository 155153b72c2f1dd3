import com.evtatec.document.Document;
import com.evtatec.document.ObjectIterator;
import com.evtatec.engine.Engine;

import java.io.File;
import java.nio.file.Files;

/**
 * Creates a document at the path given, adds pages and an object, saves it, then opens the file
 * again and prints what it reads back.
 */
public class DocumentExample
{
  public static void main(String[] args) throws Exception
  {
    // args[0] is required and names the document file; running with no argument throws
    // ArrayIndexOutOfBoundsException.
    File file = new File(args[0]);
    File source = File.createTempFile("object", ".txt");
    Files.writeString(source.toPath(), "an object of the document");

    Engine engine = Engine.create();
    Document document = Document.create(engine, file.getPath(), null, true, true);
    document.addPage();
    document.addPage();
    document.addObject("object/notes.txt", source.getPath(), null);
    // The document is saved and synced before it is opened again, so the second Document is built
    // from the file after these writes.
    document.save(null);
    document.sync();

    Document reopened = Document.create(engine, file.getPath(), null);
    System.out.println("pages: " + reopened.getPageCount());
    // Two pages were added above.
    for (int i = 0; i < reopened.getPageCount(); ++i)
      System.out.println("page " + i + ": " + reopened.getPageAt(i).getId());
    for (ObjectIterator objects = reopened.getObjects(); !objects.isAtEnd(); objects.next())
      System.out.println("object: " + objects.getUrl());
  }
}
