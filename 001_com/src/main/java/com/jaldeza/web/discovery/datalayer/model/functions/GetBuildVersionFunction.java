/*
 * Reads the Implementation-Version attribute from the manifest of the archive this class was
 * loaded from and returns it as the Edm.String result of the unbound OData function.
 */
package com.jaldeza.web.discovery.datalayer.model.functions;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.annotations.EdmFunction;
import com.jaldeza.odata.api.edm.annotations.EdmReturnType;
import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.service.ODataRequestContext;

import java.io.File;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.jboss.vfs.VFS;
import org.jboss.vfs.VFSUtils;
import org.jboss.vfs.VirtualFile;

/**
 * Represents 'GetBuildVersion' unbound function to get the build version from the manifest.
 */
@EdmFunction(name = "GetBuildVersionFunction", namespace = "Telmerex.WebDelivery.Platform", isBound = false)
@EdmReturnType(type = "Edm.String")
public class GetBuildVersionFunction implements Operation<String> {
  private static final String PROJECT_VERSION = "Implementation-Version";

  @Override
  public String doOperation(ODataRequestContext requestContext, DataSourceFactory dataSourceFactory)
      throws ODataException {

    try {
      URL url = this.getClass().getProtectionDomain().getCodeSource().getLocation();
      Manifest manifest;
      // A code source under JBoss VFS has a vfs URL that cannot become a java.io.File, so its
      // manifest is read through VFSUtils instead.
      if (url.getProtocol() != null && url.getProtocol().startsWith("vfs")) {
        VirtualFile virtualFile = VFS.getChild(url.toURI());
        manifest = VFSUtils.getManifest(virtualFile);
      } else {
        // Any other location is opened as a jar file on disk to reach its manifest.
        File file = new File(url.toURI());
        JarFile jarFile = new JarFile(file);
        manifest = jarFile.getManifest();
      }
      Attributes attributes = manifest.getMainAttributes();
      return attributes.getValue(PROJECT_VERSION);
    } catch (Exception e) {
      return null;
    }
  }
}
